package evaluation;

import rus.sketchpad.global.GlobalFactory;
import rus.sketchpad.model.ExpressionProperty;

/**
 * The expression evaluation module: the factory of the property expressions saved with their
 * objects.
 */
public class EvaluationModule implements GlobalFactory.Module {
    public void register(GlobalFactory factory) {
        // Saved data of type property-expression is built through ExpressionProperty's
        // constructor.
        factory.register("property-expression", ExpressionProperty::new);
    }
}
