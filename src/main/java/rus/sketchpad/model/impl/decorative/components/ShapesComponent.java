package rus.sketchpad.model.impl.decorative.components;

import java.util.Collections;

import app.render.AngleRenderer;
import controller.ObjectController;
import labels.LabelGenerator;
import labels.StandardLabelGenerator;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelableFactory;
import rus.sketchpad.model.IPointObject;
import shapes.AngleShape;
import shapes.AngleTool;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the drawn shapes: angles (type "angle"), drawn with their arcs.
 */
public class ShapesComponent extends AbstractComponent implements ILabelableFactory {
    public ShapesComponent() {
        super(Collections.singleton(AngleShape.TYPE_ID), "Angle", "component-shapes", new AngleRenderer());
    }

    /**
     * The angle ABC of the points A, B, C, labelled "\u2220ABC" by their labels, or by a Greek letter
     * when the label defaults ask for it; not yet in a frame.
     */
    public AngleShape createAngle(ISheet sheet, IPointObject[] points) {
        AngleShape angle = new AngleShape(this, generateUid(sheet), points);
        // Reads points[0], [1] and [2] with the vertex in the middle, so the array must hold A, B,
        // C in that order; fewer than three elements throws an ArrayIndexOutOfBoundsException.
        angle.setLabel(sheet.getWorkbook().getApplication().getConstructionDefaults().getLabelTemplate().isAnglesLabelGreek()
                ? CanvasObjectUtils.generateLabelWith(sheet, StandardLabelGenerator.GREEK_LABELS, angle)
                : "\u2220" + points[0].getLabel() + points[1].getLabel() + points[2].getLabel());
        return angle;
    }

    public ObjectController createController(ICanvasObject object) {
        return new AngleTool(this, (AngleShape) object);
    }

    public LabelGenerator getLabelGenerator() {
        return StandardLabelGenerator.DEFAULT_LABELS;
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        // Only the angle type loads here; any other type ends in a DataException.
        if (AngleShape.TYPE_ID.equals(type)) return new AngleShape(this, reader);
        throw new DataException("Can't load object of type " + type);
    }
}
