package filters;

import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.model.ICanvasObject;

/**
 * The kinds of action the mode settings allow or forbid.
 */
public enum ModeKind {
    SELECTION {
        boolean allows(ModeSettings settings, ICanvasObject object) {
            return settings.canSelect(object);
        }
    };

    /**
     * Whether the settings allow this kind of action on the object.
     */
    abstract boolean allows(ModeSettings settings, ICanvasObject object);
}
