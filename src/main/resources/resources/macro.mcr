<?xml version="1.0" encoding="UTF-8"?>
<!-- The built-in macro library: <group name="..."> elements holding macros and subgroups.
     No macro is built in yet. -->
<macros/>
