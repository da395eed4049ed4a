package rus.sketchpad.model;

import labels.LabelGenerator;

/**
 * Factory of labelable objects; one generator per kind, so labels of one kind continue a sequence.
 */
public interface ILabelableFactory extends ICanvasObjectFactory {
    /**
     * The same generator serves every object of this factory's kind.
     */
    LabelGenerator getLabelGenerator();
}
