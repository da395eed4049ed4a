package tools;

import java.awt.Point;

import control.CommandEvent;
import filters.AnyOfFilter;
import filters.CompositeFilter;
import filters.ModeFilter;
import filters.ModeKind;
import filters.ObjectFilter;
import filters.TypeFilter;
import filters.VisibilityFilter;
import hits.SingleHitFinder;
import input.AbstractCanvasTool;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IComponentObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.view.SketchCanvas;

/**
 * Base of the canvas tools of this package: a chosen tool sets its cursor and shows how it is used
 * ("commands." + type id + ".description") in the status line, and finds the object under the
 * mouse as the select tool does.
 */
abstract class BaseCanvasTool extends AbstractCanvasTool {
    private final String cursorId;

    protected BaseCanvasTool(String typeId, String cursorId) {
        super(typeId);
        this.cursorId = cursorId;
    }

    public void performCommand(CommandEvent cmd) {
        // The cursor and hint are set after super.performCommand has made this tool active.
        super.performCommand(cmd);
        getViewCanvas().setCursor(cursorId);
        showHint();
    }

    /** How the tool is used, in the status line. */
    protected void showHint() {
        // The key is built from the type id, e.g. "commands.drag.description" for the drag tool.
        showStatus(SketchpadResources.getString("commands." + getTypeID() + ".description"));
    }

    /** Another tool is chosen: the default cursor is back. */
    public void resetState() {
        super.resetState();
        // This puts back the default cursor in place of the one performCommand set.
        getViewCanvas().setCursor("DEFAULT_CURSOR");
    }

    protected void showStatus(String text) {
        // Needs the tool attached, since getApplication is null after detach.
        getApplication().getViewManager().showStatus(text);
    }

    protected ICanvasObject objectAt(Point pixel) {
        return objectAt(getApplication(), getViewCanvas(), pixel);
    }

    protected ObjectFilter selectableFilter() {
        return selectableFilter(getApplication(), getActiveSheet());
    }

    /** The objects the select tool takes: the visible ones the mode lets select, and components. */
    static ObjectFilter selectableFilter(IApplicationGlobal application, ISheet sheet) {
        return new CompositeFilter(new VisibilityFilter(!sheet.getSettings().isShowHidden()),
                new AnyOfFilter(new TypeFilter(IComponentObject.class),
                        new ModeFilter(ModeKind.SELECTION, application.getModeSettings())));
    }

    /** The selectable object nearest the pixel in the frame under it, or null. */
    static ICanvasObject objectAt(IApplicationGlobal application, SketchCanvas canvas, Point pixel) {
        ISheet sheet = canvas.getSheet();
        IFrame frame = canvas.getFrame(pixel);
        SingleHitFinder finder = new SingleHitFinder(sheet, canvas, frame.getSpace(),
                selectableFilter(application, sheet), pixel, application.getConstructionDefaults().getSelectionSpot());
        CanvasObjectUtils.forEachFrameObject(frame, finder);
        return finder.getResult();
    }
}
