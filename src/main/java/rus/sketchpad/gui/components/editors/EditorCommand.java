package rus.sketchpad.gui.components.editors;

/**
 * A control of an editor's tool bar that follows the caret: told whenever the caret or the
 * selection moves.
 */
public interface EditorCommand {
    /**
     * Called while the helper's updating flag is set, so box changes made here run no action.
     */
    void updateUI();
}
