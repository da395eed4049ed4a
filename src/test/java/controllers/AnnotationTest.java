/*
 * Checks annotation tools and commands on a RunningProgram: labels and captions, hide and show,
 * colour and point-shape styling, reflected labels, tick markers, highlighting, and the storage of
 * label templates. The objects list is taken once per instance, and the tests read it after later
 * actions, so they rely on it following the sheet's contents. Most tests build objects with make
 * at pixel positions, then count them or inspect them by index in creation order.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import label.Label;
import label.LabelComponent;
import label.LabelTemplate;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.decorative.stroke.DecoratedStroke;
import rus.sketchpad.view.PointType;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.TextStyle;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;
import undo.UndoManager;
import xml.XmlElement;

public class AnnotationTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();
    private final List objects = program.objects();

    @Test
    public void aPointIsLabelledCaptionedHiddenShownColouredAndRestyledEachAnUndoStep() throws Exception {
        program.make("point", 200, 200);
        IPointObject a = (IPointObject) objects.get(0);
        PointStyle style = (PointStyle) a.getStyle();
        program.make("label", 200, 200);
        Label label = (Label) objects.get(1);
        // A new label on the first point gets the text A.
        assertEquals("A", label.getLabelText());
        assertTrue(label.getVisibility().isVisible());
        program.command("caption").execute();
        // The click that opens the caption dialog runs inside answer, which fills the dialog's
        // input with P.
        program.answer(() -> program.click(200, 200), pane -> pane.setInputValue("P"));
        assertEquals("P", label.getLabelText());
        // A is put into the selection before each group of commands that act on it.
        program.sheet.getSelection().add(a);
        program.command("hide").execute();
        assertFalse(label.getVisibility().isVisible());
        program.command("show").execute();
        assertTrue(label.getVisibility().isVisible());
        program.sheet.getSelection().add(a);
        program.command("color-red").execute();
        program.command("point-square").execute();
        assertEquals(Color.RED, style.getFillingColor());
        assertEquals(PointType.SQUARE, style.getPointType());

        // Six undos unwind the steps newest first: square back to circle, red back to the initial
        // cyan, shown back to hidden, hidden back to visible, P back to A, and finally the label
        // removed, which leaves only the point.
        undo.undo();
        assertEquals(PointType.CIRCLE, style.getPointType());
        undo.undo();
        assertEquals(Color.CYAN, style.getFillingColor());
        undo.undo();
        assertFalse(label.getVisibility().isVisible());
        undo.undo();
        assertTrue(label.getVisibility().isVisible());
        undo.undo();
        assertEquals("A", label.getLabelText());
        undo.undo();
        assertEquals(1, objects.size());
    }

    @Test
    public void aLabelShowsTheTextItIsGiven() {
        program.make("point", 200, 200);
        program.make("label", 200, 200);
        Label label = (Label) objects.get(1);
        assertEquals("A", label.getLabelText());
        label.setLabelText("Q");
        assertEquals("Q", label.getLabelText());
    }

    @Test
    public void theImageOfALabelledPointIsLabelled() {
        program.make("point", 200, 150);
        program.make("label", 200, 150);
        program.make("line", 100, 200, 300, 200);
        program.make("reflection", 200, 150);
        // The reflection tool takes the point, then Enter, then the click at (150, 200) on the
        // mirror line along pixel row 200.
        program.key(KeyEvent.VK_ENTER);
        program.click(150, 200);
        Label image = (Label) objects.get(objects.size() - 1);
        assertEquals("A'", image.getLabelText());
        // The image label's origin has the original's y negated, within 1e-9.
        assertEquals(((Label) objects.get(1)).getOrigin().y, -image.getOrigin().y, 1e-9);
    }

    @Test
    public void aSegmentIsMarkedWithTicks() {
        program.make("segment", 200, 200, 280, 200);
        program.make("marker", 240, 200);
        // The segment makes objects 0 to 2, so the marker placed at its middle is object 3; the
        // later click there adds a second tick.
        DecoratedStroke stroke = (DecoratedStroke) objects.get(3);
        program.click(240, 200);
        assertEquals(2, stroke.getStrokesCount());
        assertSame(objects.get(2), stroke.getDecoratedCurve());
        // Each undo takes back one step: the extra tick first, then the marker, leaving the three
        // segment objects.
        undo.undo();
        assertEquals(1, stroke.getStrokesCount());
        undo.undo();
        assertEquals(3, objects.size());
    }

    @Test
    public void aClickHighlightsAnObjectUntilTheNextOne() {
        program.make("point", 200, 200);
        SketchCanvas canvas = program.app.getViewManager().getCanvasContext().getViewCanvas();
        program.make("highlight", 200, 200);
        // The highlight tool marks the point it is used on; the next click there unmarks it, and
        // undo marks it again.
        assertTrue(canvas.getHighlighted().contains(objects.get(0)));
        program.click(200, 200);
        assertFalse(canvas.isMarked((IPointObject) objects.get(0)));
        undo.undo();
        assertTrue(canvas.isMarked((IPointObject) objects.get(0)));
    }

    @Test
    public void aSavedLabelTemplateLoadsBackAndAnUnknownTypeIsRefused() throws Exception {
        LabelComponent labels = new LabelComponent();
        XmlElement element = new XmlElement("template");
        // The template is written with distance 7 and automatic point labels on, then read back
        // through a context that maps both type ids to the label component.
        new DataWriter(element).put(new LabelTemplate(TextStyle.getDefaultInstance(), null, 7, true, false, false, false, false, false));
        Map context = new HashMap();
        context.put(LabelTemplate.TYPE_ID, labels);
        context.put(TextStyle.TYPE_ID, labels);
        LabelTemplate template = (LabelTemplate) new DataReader(element, context).getObject();
        assertEquals(7, template.getDistance());
        assertTrue(template.isAutoLabelPoint());
        // An unknown type attribute makes load throw a DataException whose message names the type;
        // fail ends the test if load returns normally.
        element.setAttribute("type", "label-frame");
        try {
            labels.load(new DataReader(element, context));
            fail();
        } catch (DataException e) {
            assertTrue(e.getMessage().contains("label-frame"));
        }
    }
}
