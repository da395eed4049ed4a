package rus.sketchpad.view;

/**
 * Told when a space's visible area moves, resizes or changes scale.
 */
public interface SpaceListener {
    /**
     * The frame has the same size but a new position.
     */
    void spaceMoved();

    /**
     * The frame's width or height changed.
     */
    void spaceResized();

    /**
     * The scale changed.
     */
    void transformationChanged();
}
