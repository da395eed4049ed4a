/*
 * Builds a one-line script calling smoothMovePointTo with the uids of exactly two objects and a
 * speed; accepts parameters only when there are two.
 */
package app.tools;

import java.util.List;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;

class SmoothMoveScriptTemplate implements ScriptTemplate {
    final ScriptContext owner;

    SmoothMoveScriptTemplate(ScriptContext ctx) {
        owner = ctx;
    }

    public String getName() {
        return SketchpadResources.getString("controllers.script-template-smove.name");
    }

    public String buildScript(List params) {
        if (params.size() != 2)
            throw new IllegalArgumentException("2 objects required");
        double speed = 0.7;
        // The fixed speed 0.7 is converted to a length in the root frame's space, and %3$s prints
        // the resulting double in String.valueOf form.
        double scaledSpeed = owner.getActiveSheet().getRootFrame().getSpace().toLength(speed);
        return String.format("smoothMovePointTo( %1$s, %2$s, %3$s);",
                ((ICanvasObject) params.get(0)).getUid(),
                ((ICanvasObject) params.get(1)).getUid(),
                scaledSpeed);
    }

    public boolean accepts(List params) {
        return
                params.size() == 2;
    }
}
