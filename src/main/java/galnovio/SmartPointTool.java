package galnovio;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import filters.AnyOfTypesFilter;
import filters.ObjectFilter;
import filters.StandardFilters;
import filters.TypeFilter;
import rus.sketchpad.control.impl.fsm.StepEvent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.PointUtils;
import rus.sketchpad.model.Vector2D;

/**
 * Selects a point, creates one at the click, or picks a curve, preferring points over curves.
 */
public class SmartPointTool extends SingleFilterSelectionTool {

    /**
     * Event that is triggered by default if we encounter a point
     * in the creation process.
     */
    public static final StepEvent defaultEvent = SmartPointTool.DEFAULT_EVENT;

    /**
     * Event that is triggered by default if we encounter a curve 
     * in the creation process.
     * The found curve is pushed onto the argument stack.
     */
    public static final StepEvent curveFoundEvent = new StepEvent("curve-found");

    /** Point-filter */
    private static final ObjectFilter pointFilter = 
        new TypeFilter(IPointObject.class);

    /** Curve-filter */
    private static final ObjectFilter curveFilter = 
        new TypeFilter(IParametricCurveObject.class);

    /** Filter for smart point or a curve */
    private static final AnyOfTypesFilter pointOrCurveFilter = 
        new AnyOfTypesFilter(IPointObject.class, IParametricCurveObject.class);

    /** Filter for additional limiting of applicable curves, defaults to accept-all filter */
    private ObjectFilter additionalCurveFilter = StandardFilters.ACCEPT_ALL;

    /**
     * Creates a new filter point-or-curve selection tool
     */
    public SmartPointTool(String name, String description, String hint) {
        // Only points and parametric curves are picked up under the cursor.
        super(name, description, hint, pointOrCurveFilter);
    }

    public void start() {
        super.start();
    }

    public void end() {
        super.end();
    }

    /**
     * Curves accepted by this filter are reported as found curves; other curves get a new point
     * placed on them.
     */
    public void setAdditionalCurveFilter(ObjectFilter additionalCurveFilter) {
        this.additionalCurveFilter = additionalCurveFilter;
    }

    protected void handleObjectList(List objList, MouseEvent e, Vector2D mousePos) {
        ISheet sheet = getSheet();

        // Clicking on empty space creates a free point at the mouse position.
        if (objList.isEmpty()) {
            // no objects found at mouse position, create a new point object
            IPointObject newPt = PointUtils.createPoint(sheet);
            PointUtils.setPosition(newPt, mousePos);
            fireEventWithPoint(newPt, mousePos);
        } else {
            List points = CanvasObjectUtils.filter(objList, pointFilter);

            // if there are points under cursor, use them
            if (!points.isEmpty()) {
                // if it's a single point, use it directly
                if (points.size() == 1) {
                    fireEventWithPoint((ICanvasObject) points.get(0), mousePos);
                } else {
                    // else display menu
                    showPopupMenu(points, mousePos, e.getX(), e.getY());
                }
                // Points take priority, so curves under the same spot are ignored.
                return;
            }

            // if there were curves under cursor, we process here with special
            // preprocessing
            List curves = CanvasObjectUtils.filter(objList, curveFilter);
            // If the list held only other types, nothing happens.
            if (!curves.isEmpty()) {
                // if it's a single curve, handle the click on it
                if (curves.size() == 1) {
                    handleCurveClick((IParametricCurveObject) curves.get(0),
                            mousePos);
                }
                // if it's exactly two curves, try to create their
                // intersection point
                else if (curves.size() == 2) {
                    // Two curves normally make an intersection point unless the click is ambiguous
                    // between them.
                    IParametricCurveObject curve1 = (IParametricCurveObject) curves
                            .get(0);
                    IParametricCurveObject curve2 = (IParametricCurveObject) curves
                            .get(1);
                    // either we create the intersection of two candidate curves,
                    // or we show a menu, to ask user what to do
                    if (!PointUtils.isAmbiguous(curve1, curve2,
                            mousePos)) {
                        handleCurvePair(curve1, curve2, mousePos);
                    } else {
                        // In the ambiguous case the user chooses one curve, as with three or more
                        // curves.
                        List receivers = new ArrayList(curves.size());
                        for (Iterator it = curves.iterator(); it.hasNext();) {
                            IParametricCurveObject curve = (IParametricCurveObject) it
                                    .next();
                            receivers.add(new CurveChoice(this, curve, mousePos));
                        }
                        showChoiceMenu(receivers, e.getX(), e.getY());
                    }
                } else {
                    // otherwise offer the candidate curves in a popup menu
                    List receivers = new ArrayList(curves.size());
                    for (Iterator it = curves.iterator(); it.hasNext();) {
                        IParametricCurveObject curve = (IParametricCurveObject) it
                                .next();
                        receivers.add(new CurveChoice(this, curve, mousePos));
                    }
                    showChoiceMenu(receivers, e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Hover highlights points only; curves are highlighted only when no point is under the cursor.
     */
    protected void handleHoverList(List hoverList, MouseEvent e, Vector2D mousePos) {
        getViewCanvas().clearHighlight();
        List points = CanvasObjectUtils.filter(hoverList, pointFilter);
        if (!points.isEmpty()) {
            highlightList(points);
            return;
        } else {
            List curves = CanvasObjectUtils.filter(hoverList, curveFilter);
            if (!curves.isEmpty()) {
                highlightList(curves);
                return;
            }
        }
    }

    /**
     * Processes the selection of a specific object. It checks for <ul>
     * <li> true point filter, and fires corresponding event <li> true curve
     * filter, and fires 'curve found' event </ul>
     * @param obj the object to select<br> Pre: object is not null
     */
    public void selectObject(ICanvasObject obj) {
        // Objects that are neither points nor accepted curves are ignored.
        if (pointFilter.evaluate(obj)) {
            fireEventFor(obj);
        } else if (curveFilter.evaluate(obj)
                && additionalCurveFilter.evaluate(obj)) {
            fireCurveFound((IParametricCurveObject) obj);
        }
    }

    /**
     * Performs the curve-click action for the found curve.
     * If the curve is judged eligible by {@link #additionalCurveFilter}, it 
     * is fired as 'curve found' event.
     * Otherwise, a new point on the curve is created.
     * @param curve a curve that was clicked on
     * @param mousePos the mouse position
     */
    protected void handleCurveClick(IParametricCurveObject curve, Vector2D mousePos) {
        ISheet sheet = getSheet();
        if (additionalCurveFilter.evaluate(curve)) {
            fireCurveFound(curve);
        } else {
            // A new point is bound to the curve near the click position.
            IPointObject newPt = PointUtils.createPoint(sheet);
            PointUtils.placeOnCurve(newPt, curve, mousePos);
            fireEventFor(newPt);
        }
    }

    /**
     * Creates a smart intersection point for the given pair of curves.
     * @param curve1 first curve
     * @param curve2 second curve
     * @param mousePos the position of the mouse at the time of click
     */
    protected void handleCurvePair(IParametricCurveObject curve1,
            IParametricCurveObject curve2, Vector2D mousePos) {
        ISheet sheet = getSheet();

        // create point at the intersection of the curves
        IPointObject newPt = PointUtils.createPoint(sheet);
        // The mouse position picks among intersections when the curves meet more than once.
        PointUtils.placeAtIntersection(newPt, curve1, curve2, mousePos);
        fireEventFor(newPt);
    }

    /**
     * Publishes the found curve as 'curve found' event.
     * @param curve curve to send
     */
    protected void fireCurveFound(IParametricCurveObject curve) {
        // The curve is pushed before the event so that the receiving step can pop it.
        pushArgument(curve);
        fireEvent(curveFoundEvent);
    }

    protected ObjectFilter getActualFilter() {
        return super.getActualFilter();
    }
    
    public String toString()
    {
        return getName() + " [smart-point]";
    }
}
