<?xml version="1.0" encoding="UTF-8"?>
<!-- The built-in macro library: <group name="..."> elements holding macros and subgroups. A
     <macro id="..." name="..."> has a <description> and its body, here a script calling the
     global script library (global.js); an export writes the chosen macros out as they are. -->
<macros>
    <group name="Motion">
        <macro id="smooth-move" name="Smooth Move">
            <description>Moves the first point smoothly onto the second point</description>
            <script>smoothMovePointTo(points[0], points[1], 0.1);</script>
        </macro>
        <macro id="slow-move" name="Slow Move">
            <description>Moves the first point slowly onto the second point</description>
            <script>smoothMovePointTo(points[0], points[1], 0.02);</script>
        </macro>
    </group>
</macros>
