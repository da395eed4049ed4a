package rus.sketchpad.model;

/**
 * This object only used to create objects tree hierarchy, but is not affects its children
 * model behaviour (for example in class the ExpressionProperty).
 */
public interface IDecorativeObject extends ICanvasObject {
}
