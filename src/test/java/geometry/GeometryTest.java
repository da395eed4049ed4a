/*
 * Tests the geometry model without drawing. Objects made by the point, line and circle components
 * are added to a sheet's root frame, moved the way the select tool moves them, queried through
 * their parametric and containment methods, and saved to XML and loaded back. drag first has
 * CanvasObjectUtils.computeMovements spread one movement over the objects tied to the moved one,
 * then applies each result as a MoveAction. Loading needs a context that maps each saved type name
 * to a factory, and each loaded object's uid to the object.
 */
package geometry;

import static org.junit.Assert.*;

import java.awt.Point;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

import circles.CirclesComponent;
import persistence.Persistent;
import persistence.TypedFactory;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.model.impl.geom.lines.LinesComponent;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.PointStyle;
import storage.DataReader;
import storage.DataWriter;
import undo.MoveAction;
import xml.XmlElement;
import xmlbuild.XmlBuilder;

public class GeometryTest {
    private final ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
    private final GeometryComponent points = new GeometryComponent();
    private final LinesComponent lines = new LinesComponent();
    private final CirclesComponent circles = new CirclesComponent();

    /**
     * Generic, so the caller keeps the object's own type, such as ILineObject, after adding it.
     */
    private <T extends ICanvasObject> T add(T object) throws Exception {
        sheet.getRootFrame().addObject(object);
        return object;
    }

    private IPointObject point(double x, double y) throws Exception {
        return add(points.createPoint(sheet, new Vector2D(x, y)));
    }

    /** Moves the object as the select tool does: through the glue, then a MoveAction each. */
    private void drag(ICanvasObject object, double dx, double dy) {
        Map moves = new HashMap();
        // The map is filled with object-to-movement pairs; its raw types need the casts below.
        CanvasObjectUtils.computeMovements(Collections.singleton(object), moves, sheet, new Vector2D(dx, dy));
        for (Iterator i = moves.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // The action is built and not kept; the assertions that follow show that building it
            // applies the move.
            new MoveAction((ICanvasObject) e.getKey(), (Vector2D) e.getValue());
        }
    }

    @Test
    public void movesPassThroughGlue() throws Exception {
        IPointObject a = point(0, 0);
        IPointObject b = point(4, 0);
        ILineObject ab = add(lines.createLine(sheet, LineVariant.SEGMENT, a, b));
        // (1, 3) is projected onto the segment from (0, 0) to (4, 0), so p lands at (1, 0).
        IPointObject p = add(points.createPointOn(sheet, ab, new Vector2D(1, 3)));
        // Labels go out in creation order: capitals for points, lower case for the line.
        assertEquals("A B C a", a.getLabel() + " " + b.getLabel() + " " + p.getLabel() + " " + ab.getLabel());
        assertEquals(new Vector2D(1, 0), p.getVector());
        Point at = new Point(220, 200); // p on screen: a click there picks p, not the segment
        // The lower proximity is the nearer pick.
        assertTrue(p.getController().proximityAt(sheet, null, at).compareTo(ab.getController().proximityAt(sheet, null, at)) < 0);

        drag(p, 5, 1); // slides to the end of the segment, which stays
        // p would reach (6, 1) but is held at the segment's end (4, 0), and b does not move.
        assertEquals(new Vector2D(4, 0), p.getVector());
        assertEquals(new Vector2D(4, 0), b.getVector());
        // p goes back to (2, 0), halfway along the segment.
        drag(p, -2, 0);
        drag(a, 0, 2); // the segment follows its point, p stays on it
        assertEquals(new Vector2D(0, 2), ab.getOrigin());
        // p keeps its place halfway along: the midpoint of (0, 2) and (4, 0) is (2, 1).
        assertEquals(new Vector2D(2, 1), p.getVector());
        assertTrue(ab.contains(p.getVector()));
        drag(ab, 1, 1); // the segment moves its points
        // Every point moves by (1, 1): a goes from (0, 2) to (1, 3), and p goes from (2, 1) to (3,
        // 2).
        assertEquals(new Vector2D(1, 3), a.getVector());
        assertEquals(new Vector2D(3, 2), p.getVector());

        drag(b, -4, 2); // onto a: the segment and the point on it are undefined
        // After the last drag b was at (5, 1), so this move puts it at (1, 3), where a is, and the
        // segment has no length.
        assertFalse(ab.isValid());
        assertFalse(p.isValid());
    }

    @Test
    public void arcsAndCircles() throws Exception {
        IPointObject c = point(0, 0);
        IArcObject arc = add(circles.createArc(sheet, c, point(2, 0), point(0, 5)));
        // Parameters count turns: the arc from (2, 0) toward (0, 5) spans a quarter, so its upper
        // end is 0.25.
        assertEquals(0.25, arc.getRangeUpper(), 1e-12);
        assertEquals(0.1, arc.toParametric(arc.toCoordinate(0.1)), 1e-12);
        assertTrue(arc.contains(new Vector2D(0, 2)));
        assertFalse(arc.contains(new Vector2D(0, -2)));
        assertEquals(0, arc.toParametric(new Vector2D(1, -2)), 0); // beside the arc: the nearer end
        // (-2, 0.1) lies beside the far end (0, 2), so it maps to 0.25.
        assertEquals(0.25, arc.toParametric(new Vector2D(-2, 0.1)), 0);

        // across the positive x axis: from 3/4 of a turn to 5/4
        IArcObject across = add(circles.createArc(sheet, c, point(0, -2), point(0, 5)));
        // Starting at (0, -2), three quarters of a turn, the range runs on to 1.25 instead of
        // wrapping, so (2, 0) maps to 1 and lies on the arc.
        assertEquals(1.25, across.getRangeUpper(), 1e-12);
        assertEquals(1, across.toParametric(new Vector2D(2, 0)), 1e-12);
        assertTrue(across.contains(new Vector2D(2, 0)));

        ICircleObject circle = add(circles.createCircle(sheet, c, point(0, 3)));
        // The radius is the distance from the centre (0, 0) to (0, 3).
        assertEquals(3, circle.getRadius(), 0);
        // (0, -7) lies straight below the centre, three quarters of a turn, whatever its distance.
        assertEquals(0.75, circle.toParametric(new Vector2D(0, -7)), 1e-12);
        assertTrue(circle.contains(circle.toCoordinate(0.6)));
    }

    @Test
    public void savedObjectsLoadBack() throws Exception {
        IPointObject a = point(1, 2);
        ILineObject ab = add(lines.createLine(sheet, LineVariant.RAY, a, point(3, 2)));
        IPointObject p = add(points.createPointOn(sheet, ab, new Vector2D(5, 0)));
        ICircleObject circle = add(circles.createCircle(sheet, p, a));
        circle.setSmart(true);
        // The ray's second parent is saved after a and before the ray, so every object comes after
        // its parents.
        Persistent[] saved = {a, (Persistent) ab.getParents().get(1), ab, p, circle};
        XmlElement root = new XmlElement("sheet");
        // Each object gets its own node, o0, o1 and so on, under one root element.
        for (int i = 0; i < saved.length; i++) new DataWriter(root).createNode("o" + i).save(saved[i]);

        Map context = new HashMap();
        // Each saved type name maps to the object that rebuilds it; the styles get small factories
        // that build from the reader they are given.
        for (String type : new String[] {"point", "free-glue", "curve-glue"}) context.put(type, points);
        for (String type : new String[] {"ray", "points-glue"}) context.put(type, lines);
        context.put("circle", circles);
        context.put("point-style", (TypedFactory) r -> new PointStyle(r));
        context.put("line-style", (TypedFactory) r -> new LineStyle(r, "line-style"));
        // The XML is turned into text and parsed again, so loading starts from text just as it
        // would from a file.
        DataReader reader = new DataReader(new XmlBuilder().build(new StringReader(root.toString())).getRootElement(), context);
        ICanvasObject[] loaded = new ICanvasObject[saved.length];
        for (int i = 0; i < saved.length; i++) {
            loaded[i] = (ICanvasObject) reader.getNode("o" + i).getObject();
            // Each loaded object is stored under its uid, so the nodes read after it can find it
            // as a parent; this is why the nodes are loaded in saved order.
            context.put(loaded[i].getUid(), loaded[i]);
        }
        ILineObject ray = (ILineObject) loaded[2];
        assertEquals(LineVariant.RAY, ray.getLineVariant());
        assertEquals("a", ray.getLabel());
        // p was placed at (5, 0) on the ray from (1, 2) through (3, 2), so it sits at (5, 2).
        assertEquals(new Vector2D(5, 2), ((IPointObject) loaded[3]).getVector());
        ICircleObject circle2 = (ICircleObject) loaded[4];
        assertTrue(circle2.isSmart());
        // The circle around p through a has radius 4, the distance from (5, 2) to (1, 2).
        assertEquals(4, circle2.getRadius(), 0);
        assertSame(loaded[3], circle2.getParents().get(0));
    }
}
