/*
 * Drives the selection tool with synthetic input, then checks the sheet's selection list, point
 * positions and undo stack. Mouse events go through the canvas component, while key events are
 * handed straight to the tool. Each test instance builds its own RunningProgram holding A (0, 0),
 * B (2, 0) and segment AB, so the tests share no state. Model positions become pixels through the
 * root canvas space, and pixel drags become model units through toModelOffset, so the assertions
 * hold at any view scale.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

import controller.ObjectController;
import controllers.RunningProgram;
import core.FrameObject;
import geometry.GeometryComponent;
import rus.sketchpad.global.ISelection;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.styles.FrameStyle;
import undo.UndoManager;

public class SelectToolTest {
    private final RunningProgram program = new RunningProgram();
    private final ISheet sheet = program.sheet;
    private final ISelection selection = sheet.getSelection();
    private final UndoManager undo = sheet.getUndoManager();
    private final CanvasSpace space = sheet.getRootSpace();
    /**
     * The cast needs a fresh program's active tool to be a SelectTool; otherwise every test fails
     * while the instance is being built.
     */
    private final SelectTool tool = (SelectTool) program.app.getActionDispatcher().getActiveTool();
    private final Component canvas = tool.getViewCanvas().getComponent();
    private final IPointObject a;
    private final IPointObject b;
    private final ILineObject ab;

    /** Points A (0, 0) and B (2, 0) and the segment AB, built by the registered factories. */
    public SelectToolTest() throws Exception {
        GeometryComponent points = (GeometryComponent) program.app.getGlobalFactory().getFactory("point");
        a = (IPointObject) add(points.createPoint(sheet, new Vector2D(0, 0)));
        b = (IPointObject) add(points.createPoint(sheet, new Vector2D(2, 0)));
        ab = (ILineObject) add(((LineObjectFactory) program.app.getGlobalFactory().getFactory("line"))
                .createLine(sheet, LineVariant.SEGMENT, a, b));
    }

    private ICanvasObject add(ICanvasObject o) throws Exception {
        sheet.getRootFrame().addObject(o);
        return o;
    }

    /**
     * Rounds rather than truncates, so a screen x of 99.6 becomes pixel 100, not 99, and a click
     * stays within half a pixel of the model point.
     */
    private Point at(Vector2D v) {
        Point2D p = space.toScreenPoint(v);
        return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    /**
     * Each event has a zero timestamp, a click count of 1 and no popup trigger. dispatchEvent
     * handles it on the calling thread before returning, so the next line already sees its effect.
     */
    private void mouse(int id, Point p, int modifiers, int button) {
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, p.x, p.y, 1, false, button));
    }

    private void press(Point p) {
        // The press reports button 1 in its modifiers because the button is down at that moment;
        // release passes 0 because nothing is held afterwards.
        mouse(MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
    }

    private void release(Point p) {
        mouse(MouseEvent.MOUSE_RELEASED, p, 0, MouseEvent.BUTTON1);
    }

    private void click(Vector2D v) {
        press(at(v));
        release(at(v));
    }

    /** A left-button drag from one pixel to another in two steps. */
    private void drag(Point from, Point to) {
        press(from);
        // Integer division picks the middle pixel, so a drag from (10, 10) to (41, 30) passes
        // through (25, 20). Drag events carry NOBUTTON with the button-1 mask, which is how AWT
        // reports a held button.
        mouse(MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2),
                InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        release(to);
    }

    private void key(int id, int code) {
        KeyEvent e = new KeyEvent(canvas, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        // Any id other than KEY_PRESSED, including KEY_TYPED, goes to keyReleased.
        if (id == KeyEvent.KEY_PRESSED) {
            tool.keyPressed(e);
        } else {
            tool.keyReleased(e);
        }
    }

    private static void assertAt(Vector2D expected, Vector2D actual) {
        // A distance within 1e-9 absorbs floating-point error from the screen conversions, and the
        // expected vector's text names the failure.
        assertEquals(expected.toString(), 0, expected.distance(actual), 1e-9);
    }

    @Test
    public void clicksSelectTheBestHitCycleAndCtrlAdds() throws Exception {
        IPointObject c = (IPointObject) add(((GeometryComponent) a.getFactory())
                .createPoint(sheet, new Vector2D(2, 0)));
        // a point shadows the segment it ends; a repeated click cycles through coincident points
        click(a.getVector());
        click(a.getVector());
        assertEquals(List.of(a), selection.list());
        click(b.getVector());
        assertEquals(List.of(b), selection.list());
        // A second click at (2, 0) moves on from B to C, the other point there.
        click(b.getVector());
        assertEquals(List.of(c), selection.list());
        // Ctrl is held through the tool's key handler, so the next click adds A after C, and the
        // click after that removes A again and keeps C.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
        click(a.getVector());
        assertEquals(List.of(c, a), selection.list());
        click(a.getVector());
        assertEquals(List.of(c), selection.list());
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
        click(new Vector2D(5, 5));
        assertTrue(selection.empty());
    }

    @Test
    public void aRectangleSelectsWhatItMeetsExceptHiddenObjects() throws Exception {
        IPointObject hidden = (IPointObject) add(((GeometryComponent) a.getFactory())
                .createPoint(sheet, new Vector2D(0, 0.5)));
        hidden.setVisibility(Visibility.HIDDEN);
        // The model rectangle from (-1, 1) to (1, -1) holds A, the part of AB up to x = 1 and the
        // hidden point at (0, 0.5), but not B at (2, 0). Only the two visible objects are
        // selected, in that order.
        drag(at(new Vector2D(-1, 1)), at(new Vector2D(1, -1)));
        assertEquals(List.of(a, ab), selection.list());
        sheet.getSettings().setShowHidden(true);
        drag(at(new Vector2D(-1, 1)), at(new Vector2D(1, -1)));
        assertTrue(selection.contains(hidden));
    }

    @Test
    public void dragsMoveThroughGlueAndUndoOneStepEach() {
        Point from = at(b.getVector());
        Vector2D offset = space.toModelOffset(30, 20);
        drag(from, new Point(from.x + 30, from.y + 20));
        assertAt(new Vector2D(2 + offset.x, offset.y), b.getVector());
        assertAt(b.getVector(), ab.toCoordinate(1));
        assertTrue(undo.getUndoPresentationName().endsWith(
                SketchpadResources.formatMessage("undo.move.description.single", b)));

        // the segment itself moves its two points
        undo.undo();
        // Model point (1, 0) is the middle of AB and no point lies there, so the press takes the
        // segment, and the drag moves both of its ends by the same offset.
        from = at(new Vector2D(1, 0));
        drag(from, new Point(from.x + 30, from.y + 20));
        assertAt(offset, a.getVector());
        assertAt(new Vector2D(2 + offset.x, offset.y), b.getVector());
        assertTrue(undo.getUndoPresentationName().endsWith(
                SketchpadResources.formatMessage("undo.move.description.group", 2)));
        undo.undo();
        assertAt(new Vector2D(0, 0), a.getVector());
        assertAt(new Vector2D(2, 0), b.getVector());
    }

    @Test
    public void arrowKeysNudgeTheSelectionAndCommitOnRelease() {
        selection.replaceWith(a);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        assertAt(space.toModelOffset(2, 0), a.getVector());
        // Nothing reaches the undo stack until the key is released; the two presses then form one
        // step that a single undo reverts.
        assertFalse(undo.canUndo());
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
        undo.undo();
        assertAt(new Vector2D(0, 0), a.getVector());
    }

    @Test
    public void selectAllAddsTheVisibleObjects() {
        b.setVisibility(Visibility.HIDDEN);
        program.command("select-all").execute();
        assertEquals(List.of(a, ab), selection.list());
    }

    /** The frame the mouse enters hears which frame it left. */
    @Test
    public void aNewlyFocusedFrameGetsThePreviousOne() {
        // A one-element array lets the lambda, which may capture only effectively final variables,
        // record a value that the test reads afterwards.
        final Object[] previous = new Object[1];
        // The proxy implements ObjectController, keeps the third argument of any hoverEntered call
        // and returns null from every method.
        ObjectController recorder = (ObjectController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ObjectController.class}, (proxy, m, args) -> {
                    if (m.getName().equals("hoverEntered")) {
                        previous[0] = args[2];
                    }
                    return null;
                });
        // An anonymous FrameObject with the root frame's style whose controller is the recording
        // proxy, so focusing it reports to the recorder.
        FrameObject inner = new FrameObject(sheet, new Rectangle2D.Double(0, 0, 1, 1),
                (FrameStyle) sheet.getRootFrame().getStyle()) {
            public ObjectController getController() {
                return recorder;
            }
        };
        assertSame(sheet.getRootFrame(), tool.getFocusedFrame());
        tool.setFocusedFrame(inner);
        assertSame(sheet.getRootFrame(), previous[0]);
    }

    /** Objects with no position are left out of hit tests, as drawing leaves them out. */
    @Test
    public void undefinedIntersectionsAreNotHitUntilDefinedAgain() {
        // The circle is centred at pixel (450, 380) and passes through (450, 350), a radius of 30
        // pixels; the line runs along pixel row 400, and the intersection tool is clicked on each
        // of them.
        program.make("circle", 450, 380, 450, 350);
        program.make("line", 300, 400, 600, 400);
        program.make("intersection", 420, 380, 350, 400);
        List objects = program.objects();
        IPointObject crossing = (IPointObject) objects.get(9);
        program.command("single-selection").execute();
        // The press at (480, 380) lies on the circle, 30 pixels right of its centre; after the
        // 200-pixel drag upward the crossing must be undefined.
        drag(new Point(480, 380), new Point(480, 180));
        assertFalse(crossing.isValid());
        // with points undefined, a press still picks and drags the line's point
        IPointObject start = (IPointObject) objects.get(6);
        drag(new Point(300, 400), new Point(300, 410));
        assertAt(space.toModel(new Point(300, 410)), start.getVector());
        drag(new Point(480, 180), new Point(480, 380));
        assertTrue(crossing.isValid());
        click(crossing.getVector());
        assertEquals(List.of(crossing), selection.list());
    }
}
