package macros;

import rus.sketchpad.global.GlobalFactory;

/**
 * The macro module; its factories come with stage 10.
 */
public class MacroModule implements GlobalFactory.Module {
    public void register(GlobalFactory factory) {
    }
}
