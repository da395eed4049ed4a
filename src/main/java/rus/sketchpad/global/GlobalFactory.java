package rus.sketchpad.global;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import persistence.TypedFactory;
import rus.sketchpad.model.ICanvasObjectFactory;

/**
 * The registry of the typed factories: the modules register theirs, the components under their
 * factory ids.
 */
public class GlobalFactory {
    private final Map factories = new HashMap();
    private final List components;

    public GlobalFactory(List modules, List components) {
        this.components = components;
        for (Iterator i = modules.iterator(); i.hasNext();) {
            ((Module) i.next()).register(this);
        }
        for (Iterator i = components.iterator(); i.hasNext();) {
            ICanvasObjectFactory component = (ICanvasObjectFactory) i.next();
            register(component.getFactoryID(), component);
        }
    }

    public void register(String typeId, TypedFactory factory) {
        factories.put(typeId, factory);
    }

    /** @return the factory of the type id, or null */
    public TypedFactory getFactory(String typeId) {
        return (TypedFactory) factories.get(typeId);
    }

    public List getComponents() {
        return components;
    }

    /** A part of the program that brings its own factories. */
    public interface Module {
        void register(GlobalFactory factory);
    }
}
