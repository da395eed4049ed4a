package rus.sketchpad.model.impl.decorative.stroke;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IParametricCurveObject;

/**
 * The factory of tick-mark strokes on curves.
 */
public interface StrokeObjectFactory extends ICanvasObjectFactory {
    /** One straight mark in the middle of the curve, not yet in a frame. */
    DecoratedStroke createStroke(ISheet sheet, IParametricCurveObject curve);
}
