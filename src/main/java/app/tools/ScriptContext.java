package app.tools;

import java.util.Arrays;
import java.util.List;

import rus.sketchpad.global.ISheet;

/**
 * What the script templates see of the application: the active sheet. It also makes the templates.
 */
public abstract class ScriptContext {

    public abstract ISheet getActiveSheet();

    /** The script templates, in the order they are offered. */
    public List getTemplates() {
        // A fixed-size list from Arrays.asList; callers cannot add or remove templates through it.
        return Arrays.asList(new ScriptTemplate[] {new SmoothMoveScriptTemplate(this)});
    }
}
