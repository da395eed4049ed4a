package filters;

import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the objects the current mode settings allow for one kind of action.
 */
public class ModeFilter implements ObjectFilter {
    private final ModeKind kind;
    private final ModeSettings settings;

    public ModeFilter(ModeKind kind, ModeSettings settings) {
        this.kind = kind;
        this.settings = settings;
    }

    public boolean evaluate(ICanvasObject object) {
        return kind.allows(settings, object);
    }
}
