/*
 * Sets flags on the shared label template, then makes objects with tools and checks their labels:
 * whether they exist and are shown, how they undo, their HTML markup and Greek angle names.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.Test;

import label.Label;
import label.LabelTemplate;
import labels.LabelUtils;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IPointObject;
import shapes.AngleShape;
import undo.UndoManager;

/** The label defaults, each flag set as the construction defaults' page sets it, on the next object made. */
public class LabelDefaultsTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();
    private final List objects = program.objects();
    /**
     * The template comes from the program's construction defaults, so flags set on it here affect
     * tools used afterwards.
     */
    private final LabelTemplate template = program.app.getConstructionDefaults().getLabelTemplate();

    /**
     * Label of the object at that index, or null when it has none, as the undo check expects.
     */
    private ILabelObject label(int index) {
        return LabelUtils.findLabel((ILabelable) objects.get(index));
    }

    private static void assertShown(ILabelObject label) {
        assertTrue(label != null && label.getVisibility().isVisible());
    }

    @Test
    public void newPointsShowTheirLabelsInTheToolsUndoStep() {
        template.setAutoLabelPoint(true);
        program.make("segment", 100, 100, 300, 100);
        program.make("midpoint", 100, 300, 300, 300);
        int points = 0;
        for (Object o : objects) {
            if (o instanceof IPointObject) {
                assertShown(LabelUtils.findLabel((ILabelable) o));
                points++;
            }
        }
        // The segment makes two points and the midpoint tool three more, so five points each carry
        // a shown label; two undos then leave nothing.
        assertEquals(5, points);
        undo.undo();
        undo.undo();
        assertTrue(objects.isEmpty());
    }

    @Test
    public void measuringShowsTheLabelsOfTheMeasuredObjects() {
        program.make("segment", 200, 200, 280, 200);
        // Set after the segment is made, so only the measure tool's effect is checked.
        template.setAutoLabelMeasured(true);
        program.make("measure", 240, 200);
        assertShown(label(2));
        undo.undo();
        assertNull(label(2));
    }

    @Test
    public void lettersInItalicsAndIndexesAsSubscriptsEachDoTheirHalf() {
        template.setAutoLabelPoint(true);
        template.setAutoItalicLetters(true);
        program.make("point", 100, 100);
        Label label = (Label) label(0);
        label.setLabelText("A_1");
        // Italics wrap only the letter A and leave the index text _1 unchanged.
        assertTrue(html(label), html(label).contains("<i>A</i>_1"));
        template.setAutoItalicLetters(false);
        template.setAutoBeautify(true);
        label.setLabelText("A2");
        // Beautify alone turns the trailing 2 into a subscript, with no italics.
        assertTrue(html(label), html(label).contains("A<sub>2</sub>"));
    }

    /**
     * Reads the label's component text, which holds the HTML markup checked above.
     */
    private static String html(Label label) {
        return ((JTextComponent) label.getComponent()).getText();
    }

    @Test
    public void anglesAreLabelledWithGreekLetters() {
        program.make("point", 100, 100);
        program.make("point", 200, 100);
        program.make("point", 200, 200);
        template.setAnglesLabelGreek(true);
        program.make("angle", 100, 100, 200, 100, 200, 200);
        program.make("angle", 200, 200, 200, 100, 100, 100);
        // Angles made after the flag is set are named in order with the first Greek letters;
        // objects 3 and 5 are the two angles.
        assertEquals("\u03b1", ((AngleShape) objects.get(3)).getLabel());
        assertEquals("\u03b2", ((AngleShape) objects.get(5)).getLabel());
    }
}
