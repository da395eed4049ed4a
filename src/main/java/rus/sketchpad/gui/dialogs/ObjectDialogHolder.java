package rus.sketchpad.gui.dialogs;

import rus.sketchpad.model.ICanvasObject;

/**
 * The object an inline editor's dialogs are about.
 */
public class ObjectDialogHolder {
    private final ICanvasObject object;

    public ObjectDialogHolder(ICanvasObject object) {
        // Set once; the holder never replaces the object.
        this.object = object;
    }

    public ICanvasObject getObject() {
        return object;
    }
}
