package macros;

import rus.sketchpad.global.GlobalFactory;

/**
 * The macro module; it registers no factories.
 */
public class MacroModule implements GlobalFactory.Module {
    /**
     * Nothing is registered, so the factory is left as it was.
     */
    public void register(GlobalFactory factory) {
    }
}
