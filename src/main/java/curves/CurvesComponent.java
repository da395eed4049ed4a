package curves;

import core.EmptyComponent;

/**
 * The component of plotted curves. Nothing makes one yet, so it serves no kind of object.
 */
public class CurvesComponent extends EmptyComponent {
    public CurvesComponent() {
        // Its id is "curves", distinct from CurveEnvironment's "curve".
        super("curves");
    }
}
