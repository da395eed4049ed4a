package controllers;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import control.CommandEvent;
import control.MouseUtil;
import filters.AnyOfFilter;
import filters.CompositeFilter;
import filters.TypeFilter;
import filters.VisibilityFilter;
import geometry.GeometryComponent;
import hits.SingleHitFinder;
import input.AbstractCanvasTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.Vector2D;
import undo.CanvasObjectEdit;
import undo.UndoTransaction;

/**
 * A tool that builds an object on points picked with the mouse. A click takes the point under it,
 * or puts a new point there (on the line or circle under it, if any); once enough points are
 * picked the object is made, and the new points and the object are one undo step. Escape drops a
 * started object with its new points.
 */
public abstract class ConstructionController extends AbstractCanvasTool {
    /**
     * How many distinct points are needed before create is called.
     */
    private final int pointCount;
    /**
     * The distinct points of the object under way, in click order.
     */
    private final List picked = new ArrayList();
    /**
     * Open from an object's first click until it is made or cancelled; null in between.
     */
    private UndoTransaction transaction;

    protected ConstructionController(String typeId, int pointCount) {
        super(typeId);
        this.pointCount = pointCount;
    }

    /** The registered component of that factory id. */
    protected Object component(String factoryId) {
        return getApplication().getGlobalFactory().getFactory(factoryId);
    }

    /** Makes the object on the picked points; null when the point itself is the result. */
    protected abstract ICanvasObject create(ISheet sheet, IPointObject[] points);

    /** Activates the tool and shows how to use it. */
    @Override
    public void performCommand(CommandEvent cmd) {
        super.performCommand(cmd);
        getApplication().getViewManager().showStatus(
                SketchpadResources.getString("commands." + getTypeID() + ".description"));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!MouseUtil.isSelectButton(e)) {
            return;
        }
        ISheet sheet = getActiveSheet();
        // The frame of each click receives that click's new point; the object goes in the frame of
        // the last click.
        IFrame frame = getViewCanvas().getFrame(e.getPoint());
        // Begun on the first click, so every new point joins the object's undo step.
        if (transaction == null) {
            transaction = sheet.getUndoManager().beginTransaction(this);
        }
        IPointObject point = pick(sheet, frame, e.getPoint());
        // Clicking a point already picked does not count twice. With pointCount 2, clicking the
        // same point twice leaves one picked point.
        if (!picked.contains(point)) {
            picked.add(point);
        }
        if (picked.size() == pointCount) {
            ICanvasObject result = create(sheet, (IPointObject[]) picked.toArray(new IPointObject[pointCount]));
            // A null result means the last point is the result, and the undo message names it.
            if (result != null) {
                add(frame, result);
            } else {
                result = point;
            }
            // The key is undo.create. plus the type id, e.g. undo.create.circle.
            transaction.commit(SketchpadResources.formatMessage("undo.create." + getTypeID(), result));
            transaction = null;
            picked.clear();
        }
        getViewCanvas().setDirty(true);
    }

    /** Marks the point or curve a click would take. */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Uses the same finder as a click, so the highlighted object is the one a click takes.
        ICanvasObject hit = findHit(getActiveSheet(), getViewCanvas().getFrame(e.getPoint()), e.getPoint());
        if (hit == null) {
            getViewCanvas().clearRolloverObject();
        } else {
            getViewCanvas().setRolloverObject(hit);
        }
    }

    /** Drops the started object: its new points go. */
    @Override
    public void cancelDrag() {
        // Rollback removes the points this object made. Points that already existed stay.
        if (transaction != null) {
            transaction.rollback();
            transaction = null;
            getViewCanvas().setDirty(true);
        }
        picked.clear();
    }

    private IPointObject pick(ISheet sheet, IFrame frame, Point pixel) {
        ICanvasObject hit = findHit(sheet, frame, pixel);
        if (hit instanceof IPointObject) {
            return (IPointObject) hit;
        }
        // The pixel is turned into model coordinates of the frame's space.
        Vector2D at = frame.getSpace().toModel(pixel);
        GeometryComponent points = (GeometryComponent) component("point");
        IPointObject point = hit == null ? points.createPoint(sheet, at)
                : points.createPointOn(sheet, (IParametricCurveObject) hit, at);
        add(frame, point);
        return point;
    }

    /** The visible point, else the visible line or circle, nearest to the pixel. */
    private ICanvasObject findHit(ISheet sheet, IFrame frame, Point pixel) {
        SingleHitFinder finder = new SingleHitFinder(sheet, getViewCanvas(), frame.getSpace(),
                new CompositeFilter(new VisibilityFilter(!sheet.getSettings().isShowHidden()),
                        new AnyOfFilter(new TypeFilter(IPointObject.class), new TypeFilter(IParametricCurveObject.class))),
                pixel, getApplication().getConstructionDefaults().getSelectionSpot());
        CanvasObjectUtils.forEachFrameObject(frame, finder);
        return finder.getResult();
    }

    private void add(IFrame frame, ICanvasObject object) {
        try {
            frame.addObject(object);
        } catch (ObjectException e) {
            throw new IllegalStateException(e);
        }
        // The edit is recorded only after the frame has accepted the object.
        transaction.add(new CanvasObjectEdit(frame, object));
        // A label shown for the new object goes in the same undo step.
        labels.LabelUtils.showNewPointLabel(object, getActiveSheet(), transaction);
    }
}
