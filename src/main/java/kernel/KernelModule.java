package kernel;

import core.FrameComponent;
import rus.sketchpad.global.GlobalFactory;

/**
 * The kernel's factories: frames.
 */
public class KernelModule implements GlobalFactory.Module {
    public void register(GlobalFactory factory) {
        FrameComponent frames = new FrameComponent();
        factory.register(frames.getFactoryID(), frames);
    }
}
