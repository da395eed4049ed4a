/*
 * Holds one sheet's state: settings, selection, undo history, script event target, tracer,
 * transform dictionary and root frame. Each of these is built with the sheet and returned as the
 * same instance on every call. Object lists, uid lookups and bounds are handed on to the root
 * frame. Only the script context is made later, on the first call that asks for it.
 */
package rus.sketchpad.global;

import java.awt.geom.Rectangle2D;
import java.util.List;

import core.FrameObject;
import dictionary.TransformDictionary;
import events.EventTarget;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.styles.FrameStyle;
import rus.sketchpad.view.styles.StyleFactory;
import scripting.ScriptingContext;
import undo.UndoManager;

/**
 * A sheet of a workbook; its root frame shows the model rectangle (-10, -10)-(10, 10) at start.
 */
public class Sheet implements ISheet {
    private final IWorkbook workbook;
    private final SheetSettings settings = new SheetSettings();
    private final ISelection selection = new Selection();
    private final UndoManager undoManager = new UndoManager();
    private final FrameObject rootFrame;
    private final EventTarget eventTarget = new EventTarget();
    private final Tracer tracer = new Tracer();
    private final TransformDictionary transformDictionary = new TransformDictionary();
    private ScriptingContext scriptingContext;

    public Sheet(IWorkbook workbook) {
        this.workbook = workbook;
        // The root frame gets this sheet and the default frame style from the shared StyleFactory;
        // Rectangle2D.Double takes x, y, width and height, so corner (-10, -10) with size 20 by 20
        // reaches (10, 10).
        rootFrame = new FrameObject(this, new Rectangle2D.Double(-10, -10, 20, 20),
                (FrameStyle) StyleFactory.getInstance().createDefault(FrameStyle.class));
        // the root frame has no owner
        rootFrame.attach(null);
    }

    public IWorkbook getWorkbook() {
        return workbook;
    }

    public SheetSettings getSettings() {
        return settings;
    }

    public ISelection getSelection() {
        return selection;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public IFrameObject getRootFrame() {
        return rootFrame;
    }

    public CanvasSpace getRootSpace() {
        return rootFrame.getSpace();
    }

    public List getObjects() {
        // Gathered from the root frame through CanvasObjectUtils on each call, not kept in a
        // field.
        return CanvasObjectUtils.getAllObjects(rootFrame);
    }

    public ICanvasObject getObjectByUid(String uid) {
        return rootFrame.getObjectByUid(uid);
    }

    public boolean isUidOccuped(String uid) {
        return rootFrame.isUidOccuped(uid);
    }

    public Rectangle2D getLogicalCanvasBounds() {
        return rootFrame.getFrameBounds();
    }

    public void setLogicalCanvasBounds(Rectangle2D bounds) {
        rootFrame.setFrameBounds(bounds);
    }

    public EventTarget getEventTarget() {
        return eventTarget;
    }

    public Tracer getTracer() {
        return tracer;
    }

    public TransformDictionary getTransformDictionary() {
        return transformDictionary;
    }

    /** Made on first use from the workbook's; names resolve among the sheet's objects. */
    public ScriptingContext getScriptingContext() {
        // The new context is stored before its scope is set, and later calls return that same
        // instance without going back to the workbook.
        if (scriptingContext == null) {
            scriptingContext = workbook.getScriptingContext().newContext();
            scriptingContext.setScopeObject(rootFrame);
        }
        return scriptingContext;
    }
}
