package kernel;

import rus.sketchpad.global.GlobalFactory;

/**
 * The kernel module; the frames' factory, ToolEnvironment, comes with the components.
 */
public class KernelModule implements GlobalFactory.Module {
    public void register(GlobalFactory factory) {
    }
}
