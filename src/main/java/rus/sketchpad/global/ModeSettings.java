package rus.sketchpad.global;

import rus.sketchpad.model.ICanvasObject;

/**
 * What the user may do to objects: everything in editor mode; otherwise only select and drag
 * objects that carry no model restriction, and never edit or remove.
 */
public class ModeSettings {
    private final boolean editorMode;

    public ModeSettings(boolean editorMode) {
        this.editorMode = editorMode;
    }

    public boolean isEditorMode() {
        return editorMode;
    }

    public boolean canEdit(ICanvasObject object) {
        return editorMode;
    }

    public boolean canRemove(ICanvasObject object) {
        return editorMode;
    }

    public boolean canSelect(ICanvasObject object) {
        return editorMode || object.getModelRestriction() == null;
    }

    public boolean canMove(ICanvasObject object) {
        return canSelect(object);
    }
}
