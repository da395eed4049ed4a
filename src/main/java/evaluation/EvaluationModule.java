package evaluation;

import rus.sketchpad.global.GlobalFactory;

/**
 * The expression evaluation module; its factories come with stage 5.
 */
public class EvaluationModule implements GlobalFactory.Module {
    public void register(GlobalFactory factory) {
    }
}
