package rus.sketchpad.gui.dialogs.objects;

import filters.ObjectFilter;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts objects of the given type other than root that do not depend on root, which keeps a
 * selection from creating a dependency cycle back to root.
 */
public class StraitRefsObjectsFilter implements ObjectFilter {

    private final ICanvasObject root;
    private final Class type;

    public StraitRefsObjectsFilter( final ICanvasObject root, final Class type) {
        this.root = root;
        this.type = type;
    }

    public boolean evaluate( final ICanvasObject object) {
        // The null check is left to isInstance: it returns false for null, so doesDependOn is
        // never called on null.
        return type.isInstance(object) && object != root && ! object.doesDependOn(root);
    }
}
