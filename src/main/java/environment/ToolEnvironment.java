package environment;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import app.render.FrameRenderer;
import controller.ObjectController;
import hittest.FrameResizeTool;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.view.Renderer;
import storage.DataException;
import storage.DataReader;

/**
 * The factory of frames, the environment the tools work in: a frame is moved and resized by its
 * handles (FrameResizeTool), and all frames share one renderer.
 */
public class ToolEnvironment implements ICanvasObjectFactory {
    /**
     * One renderer serves every frame; rendererFor does not read its argument.
     */
    private static final Renderer RENDERER = new FrameRenderer();

    /**
     * Per factory instance and only ever rises, so one factory never hands out the same number
     * twice.
     */
    private int count;

    /** A new uid on every call (frame1, frame2, ...), skipping the ones the checker knows. */
    public String generateUid(IUIDChecker checker) {
        String uid;
        // With frame1 and frame2 taken and count at 0, this returns frame3 and leaves count at 3.
        do uid = "frame" + (++count); while (checker.isUidOccuped(uid));
        return uid;
    }

    public String getFactoryID() {
        return "frame";
    }

    public ObjectController getController(ICanvasObject object) {
        return new FrameResizeTool(this, object);
    }

    public Renderer rendererFor(ICanvasObject object) {
        return RENDERER;
    }

    public boolean isApplicable(ICanvasObject object) {
        return object instanceof IFrameObject;
    }

    public Scriptable toScriptable(ICanvasObject object, Scriptable scope) {
        return (Scriptable) Context.javaToJS(object, scope);
    }

    /** A frame is built by its sheet, not loaded on its own. */
    public Object load(DataReader reader) throws DataException {
        // Always fails; PasteController catches the DataException and tries the next candidate
        // factory.
        throw new DataException("A frame is loaded by its sheet");
    }
}
