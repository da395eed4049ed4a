package rus.sketchpad.global;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace marks that moving objects leave on a sheet.
 */
public class Tracer {
    private final List marks = new ArrayList();

    public List getMarks() {
        return marks;
    }

    public void clear() {
        marks.clear();
    }
}
