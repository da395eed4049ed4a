/*
 * Stands in for a component whose objects nothing can create: it keeps only its factory id,
 * returns null or false from every query, and refuses to load anything.
 */
package core;

import org.mozilla.javascript.Scriptable;

import controller.ObjectController;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.view.Renderer;
import storage.DataException;
import storage.DataReader;

/**
 * A component that serves no kind of object: nothing in the program makes one of its objects yet.
 */
public class EmptyComponent implements ICanvasObjectFactory {
    private final String factoryId;

    public EmptyComponent(String factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * Returns no uid, whatever the checker holds.
     */
    public String generateUid(IUIDChecker checker) {
        return null;
    }

    public String getFactoryID() {
        return factoryId;
    }

    public ObjectController getController(ICanvasObject object) {
        return null;
    }

    public Renderer rendererFor(ICanvasObject object) {
        return null;
    }

    public boolean isApplicable(ICanvasObject object) {
        return false;
    }

    public Scriptable toScriptable(ICanvasObject object, Scriptable scope) {
        return null;
    }

    public Object load(DataReader reader) throws DataException {
        // Loading always fails; the message names the reader's "type" attribute so the unknown
        // kind shows up.
        throw new DataException("Can't load object of type " + reader.getAttribute("type"));
    }
}
