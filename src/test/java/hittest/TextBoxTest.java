/*
 * Drives text boxes end to end through a RunningProgram. The text command and a click make a box
 * with its rich editor open; editor actions type and format, and Ctrl+Enter or a click commits.
 * Mouse events dispatched to the canvas component move and resize boxes. Each test then checks one
 * or more of: the box's HTML text, the shown JEditorPane document, the undo manager's steps, the
 * sheet's logical bounds, or a save and load through DataWriter and DataReader. Editor actions and
 * painting go to the Swing event thread through onEventThread.
 */
package hittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

import controllers.RunningProgram;
import geometry.GeometryComponent;
import rus.sketchpad.gui.components.editors.richeditor.RichEditor;
import rus.sketchpad.gui.components.editors.richeditor.RichTextEditor;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ComponentGlue;
import rus.sketchpad.model.impl.decorative.components.DecorativeComponent;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.styles.ComponentStyle;
import storage.DataReader;
import storage.DataWriter;
import undo.UndoManager;
import xml.XmlElement;
import xmlbuild.XmlBuilder;

/** Text boxes as a user makes, types, formats, moves and resizes them, through the program's classes. */
public class TextBoxTest {
    private final RunningProgram program = new RunningProgram();
    /**
     * The sheet's undo manager; tests step it back to count how many undo steps an edit made.
     */
    private final UndoManager undo = program.sheet.getUndoManager();
    /**
     * The canvas whose component receives the dispatched mouse events and holds the open editor as
     * a child.
     */
    private final SketchCanvas canvas = program.app.getViewManager().getCanvasContext().getViewCanvas();
    private final Component component = canvas.getComponent();

    /** A box made with the text tool at the pixel, with its editor open. */
    private DecorativeComponent newBox(int x, int y) {
        program.command("text").execute();
        program.click(x, y);
        // The new box is taken as the last object added; the assertion checks the click also
        // opened it for editing.
        DecorativeComponent box = (DecorativeComponent) program.objects().get(program.objects().size() - 1);
        assertSame(box, canvas.getEditedObject());
        return box;
    }

    private RichEditor editor() {
        // The open editor is a child of the canvas component; null means no editor is open, which
        // the tests use to see that typing ended.
        for (Component c : canvas.getComponent().getComponents()) {
            if (c instanceof RichTextEditor) return ((RichTextEditor) c).getOneLiner();
        }
        return null;
    }

    /** Runs an action of the editor's tool bar, on the event thread as the bar does. */
    private void run(RichEditor editor, String key, String command) throws Exception {
        // Looks the action up by key in the editor's action map and passes the command string,
        // such as a colour name or a formula, as the event's action command.
        onEventThread(() -> editor.getActionMap().get(key).actionPerformed(
                new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command)));
    }

    /** Swing's text layout is not thread-safe: it runs on the event thread only. */
    private static void onEventThread(Runnable r) throws Exception {
        // Runs inline when already on the event thread, because invokeAndWait cannot be called
        // from that thread, as happens inside the reference test.
        if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeAndWait(r);
    }

    /** Ctrl+Enter in the editor ends the typing. */
    private void commit(RichEditor editor) {
        // Sent through the focus manager so the editor's own key handling receives the press.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editor, new KeyEvent(editor,
                KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
    }

    private DecorativeComponent newBox(String text) {
        // After committing, switches to the default tool so later clicks and drags select and move
        // instead of making new boxes.
        DecorativeComponent box = newBox(100, 100);
        editor().setText(text);
        commit(editor());
        program.command("default").execute();
        return box;
    }

    private void mouse(int id, int x, int y, int count) {
        // Button 1 is held in the modifiers for presses, drags and clicks, and is cleared only for
        // MOUSE_RELEASED.
        component.dispatchEvent(new MouseEvent(component, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0
                : InputEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1));
    }

    private void drag(int x, int y, int dx, int dy) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy, 1);
    }

    /** On the event thread, which paints the shown canvas too: a reference's view is not shared between threads. */
    private void paint() throws Exception {
        onEventThread(() -> {
            // Sizes the component and paints into an off-screen image so the boxes lay out their
            // text and get real component sizes.
            component.setSize(400, 400);
            component.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }

    private static Point at(DecorativeComponent box) {
        // Maps the box's model origin through its owner's space to screen pixels, rounded to the
        // nearest pixel.
        Point2D p = box.getOwner().getSpace().toScreenPoint(box.getOrigin());
        return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    @Test
    public void aBoxIsMadeTypedIntoAndFormattedEachAnUndoStep() throws Exception {
        DecorativeComponent box = newBox(100, 100);
        RichEditor editor = editor();
        editor.setText("Hello world");
        // Offsets 6..11 pick out "world" in "Hello world".
        editor.select(6, 11);
        run(editor, "font-bold", null);
        editor.select(9, 14);
        run(editor, "foreground-color", "red");
        commit(editor);
        assertEquals("Hello <b><font color='red'>world</font></b>", box.getText());
        assertNull(editor());
        assertNull(canvas.getEditedObject());

        HTMLDocument shown = (HTMLDocument) ((JEditorPane) box.getComponent()).getDocument();
        // getLength() - 3 lands inside "world" at the end of the shown document, and offset 2
        // below lands inside "Hello".
        AttributeSet world = shown.getCharacterElement(shown.getLength() - 3).getAttributes();
        assertTrue(shown.getFont(world).isBold());
        assertEquals(Color.RED, shown.getForeground(world));
        assertFalse(shown.getFont(shown.getCharacterElement(2).getAttributes()).isBold());

        // The first undo takes back the typing and formatting together, leaving empty text; the
        // second removes the box itself.
        undo.undo();
        assertEquals("", box.getText());
        undo.undo();
        assertTrue(program.objects().isEmpty());
        undo.redo();
        undo.redo();
        assertEquals("Hello <b><font color='red'>world</font></b>", box.getText());
    }

    /** A symbol, a formula and a reference to a point; dragging the point changes the shown value. */
    @Test
    public void aReferenceInTheTextFollowsThePointDragged() throws Exception {
        // The whole test runs on the event thread, so its nested onEventThread calls run inline.
        onEventThread(() -> {
            try {
                IPointObject a = ((GeometryComponent) program.app.getGlobalFactory().getFactory("point"))
                        .createPoint(program.sheet, new Vector2D(0, 0));
                program.sheet.getRootFrame().addObject(a);
                DecorativeComponent box = newBox(100, 100);
                RichEditor editor = editor();
                run(editor, "insert-symbol", "\u03c0");
                run(editor, "insert-formula", "2*x+1");
                run(editor, "insert-object-ref", a.getUid());
                // a click elsewhere with the text tool ends the typing
                program.click(300, 300);
                assertEquals("<font face=\"Serif\">\u03c0</font><formula formula=\"2*x+1\"><object-ref ref-id=\""
                        + a.getUid() + "\"></object-ref>", box.getText());
                // Two objects in all, the point and the box: the click at (300, 300) ended the
                // typing without making another box.
                assertEquals(1, program.objects().size() - 1);
                paint();
                // The box width after the first paint is the baseline for the shown reference
                // value.
                int width = box.getComponent().getWidth();

                program.command("default").execute();
                // The drag starts on the point at pixel (200, 200); the assertion shows 200 pixels
                // left move it 10 units.
                drag(200, 200, -200, 0);
                assertEquals(new Vector2D(-10, 0), a.getVector());
                paint();
                paint();
                // The reference now shows -10 instead of 0, so the laid-out text is wider than the
                // baseline.
                assertTrue(box.getComponent().getWidth() > width);
                undo.undo();
                assertEquals(new Vector2D(0, 0), a.getVector());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aJavascriptLinkRunsItsScript() {
        DecorativeComponent box = newBox("<a href=\"javascript:this.setText('clicked')\">go</a>");
        Point p = at(box);
        // Clicks 4 and 6 pixels into the box from its origin pixel, over the link text "go".
        mouse(MouseEvent.MOUSE_CLICKED, p.x + 4, p.y + 6, 1);
        assertEquals("clicked", box.getText());
    }

    /** The ring moves the box and its right handle widens it; the frame's right handle widens the frame. */
    @Test
    public void theBorderMovesAndResizesABoxAndTheHandlesAFrame() {
        DecorativeComponent box = newBox("Some text here");
        Dimension size = box.getComponent().getSize();

        Point p = at(box);
        // A press 2 pixels above the origin falls on the border ring, so the drag moves the box;
        // 40 by 20 pixels take the origin from (-5, 5) to (-3, 4).
        drag(p.x + 1, p.y - 2, 40, 20);
        assertEquals(new Vector2D(-3, 4), box.getOrigin());
        p = at(box);
        // A press 2 pixels right of the box's right edge, at half its height, grabs the right
        // handle.
        drag(p.x + size.width + 2, p.y + size.height / 2, 30, 0);
        ComponentStyle style = (ComponentStyle) box.getStyle();
        assertEquals(size.width + 32, style.getBounds().width);
        assertFalse(style.isResizeByContent());
        // The resize is recorded as its own undo step, not as a move.
        assertFalse(undo.getUndoPresentationName().contains("Move"));

        // Pixel (400, 200) is taken as the frame's right handle; 40 pixels widen the logical
        // canvas from 20 to 22 units.
        drag(400, 200, 40, 0);
        assertEquals(22, program.sheet.getLogicalCanvasBounds().getWidth(), 1e-9);

        // The undos run in reverse order: first the frame resize, then the box resize, then the
        // move.
        undo.undo();
        assertEquals(20, program.sheet.getLogicalCanvasBounds().getWidth(), 1e-9);
        undo.undo();
        assertTrue(style.isResizeByContent());
        undo.undo();
        assertEquals(new Vector2D(-5, 5), box.getOrigin());
    }

    @Test
    public void aSavedBoxLoadsBackWithItsTextStyleAndPlace() throws Exception {
        DecorativeComponent box = newBox("<i>x</i>");
        XmlElement root = new XmlElement("sheet");
        // Writes the box as a node named "o" under a "sheet" element.
        new DataWriter(root).createNode("o").save(box);

        // Maps each saved type name to the factory that reads it back; "text" and
        // "component-style" both go to the component-decorations factory.
        Map context = new HashMap();
        for (String type : List.of("text", "component-style")) {
            context.put(type, program.app.getGlobalFactory().getFactory("component-decorations"));
        }
        context.put("component-glue", program.app.getGlobalFactory().getFactory("component-glue"));
        // Reads back from the XML text rather than the in-memory tree, so the check covers what
        // was actually written.
        DecorativeComponent back = (DecorativeComponent) new DataReader(new XmlBuilder().build(
                new StringReader(root.toString())).getRootElement(), context).getNode("o").getObject();
        assertEquals("<i>x</i>", back.getText());
        assertEquals(box.getOrigin(), back.getOrigin());
        assertEquals(box.getUid(), back.getUid());
        assertTrue(back.getGlue() instanceof ComponentGlue);
        assertTrue(((ComponentStyle) back.getStyle()).isResizeByContent());
    }
}
