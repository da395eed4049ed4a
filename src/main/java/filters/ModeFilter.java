package filters;

import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the objects the current mode settings allow for one kind of action.
 */
public class ModeFilter implements ObjectFilter {
    private final ModeKind kind;
    private final ModeSettings settings;
    private final ObjectFilter inner;

    /**
     * Any object, limited only by what the settings allow for this kind.
     */
    public ModeFilter(ModeKind kind, ModeSettings settings) {
        this(kind, settings, StandardFilters.ACCEPT_ALL);
    }

    /** Accepts what inner accepts and the mode settings let be selected. */
    public ModeFilter(ObjectFilter inner, ModeSettings settings) {
        this(ModeKind.SELECTION, settings, inner);
    }

    private ModeFilter(ModeKind kind, ModeSettings settings, ObjectFilter inner) {
        this.kind = kind;
        this.settings = settings;
        this.inner = inner;
    }

    /**
     * The inner filter comes first, so the settings are consulted only for objects it accepts.
     */
    public boolean evaluate(ICanvasObject object) {
        return inner.evaluate(object) && kind.allows(settings, object);
    }
}
