package rus.sketchpad.model.impl.decorative.components;

import names.NameResolver;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.SheetNameResolver;

/**
 * What a label's HTML pane shows its formulas and object references with: the names of its sheet.
 */
public class LabelPainter {
    private NameResolver namesResolver;

    public LabelPainter(ISheet sheet) {
        namesResolver = new SheetNameResolver(sheet);
    }

    /** @return the resolver of the sheet's names, or null after clear */
    public NameResolver getNamesResolver() {
        return namesResolver;
    }

    /** Lets the sheet go, once the label has left it. */
    public void clear() {
        namesResolver = null;
    }
}
