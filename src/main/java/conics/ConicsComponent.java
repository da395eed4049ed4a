package conics;

import org.mozilla.javascript.Scriptable;

import controller.ObjectController;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.view.Renderer;
import storage.DataException;
import storage.DataReader;

/**
 * The component of conics. Nothing makes a conic yet, so it serves no kind of object.
 */
public class ConicsComponent implements ICanvasObjectFactory {

    public String generateUid(IUIDChecker checker) {
        return null;
    }

    public String getFactoryID() {
        return "conic";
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
        throw new DataException("Can't load object of type " + reader.getAttribute("type"));
    }
}
