package rus.sketchpad.model;

/**
 * Canvas object that can carry a text label.
 */
public interface ILabelable extends ICanvasObject {

    /**
     * @return label
     */
    String getLabel();

    /**
     * Set label, without attaching to sheet
     *
     * @param newLabel new label string
     */
    void setLabel(String newLabel);

    /**
     * Places label at coord, kept the given distance away from this object.
     */
    void stickLabel(ILabelObject label, Vector2D coord, double distance);
}
