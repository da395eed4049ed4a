package rus.sketchpad.global;

import java.awt.geom.Rectangle2D;
import java.util.List;

import dictionary.TransformDictionary;
import events.EventTarget;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.view.CanvasSpace;
import scripting.ScriptingContext;
import undo.UndoManager;

/**
 * One page of a workbook: its root frame, selection, undo history and settings.
 */
public interface ISheet extends IUIDChecker {
    IWorkbook getWorkbook();

    SheetSettings getSettings();

    ISelection getSelection();

    UndoManager getUndoManager();

    IFrameObject getRootFrame();

    /** The space of the root frame. */
    CanvasSpace getRootSpace();

    /** Objects of all frames, nested frames included. */
    List getObjects();

    ICanvasObject getObjectByUid(String uid);

    /** A copy of the root frame's model rectangle; changing it changes nothing. */
    Rectangle2D getLogicalCanvasBounds();

    void setLogicalCanvasBounds(Rectangle2D bounds);

    /** The sheet's script event handlers. */
    EventTarget getEventTarget();

    Tracer getTracer();

    /** The sheet's entries of transformed objects. */
    TransformDictionary getTransformDictionary();

    /** The sheet's script scope, a child of the workbook's. */
    ScriptingContext getScriptingContext();
}
