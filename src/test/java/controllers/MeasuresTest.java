/*
 * Checks measurement objects made with tools, namely lengths, angles, areas, coordinates,
 * distances, slopes, equations, calculations and parameters, before and after a point moves and
 * after undo. The values read from the objects imply 20 pixels per unit, with pixel (200, 200) at
 * the origin and y pointing up: a point at pixel (280, 200) reads (4.00, 0.00).
 */
package controllers;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.Test;

import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.MeasureObject;
import shapes.AngleShape;
import undo.UndoManager;

public class MeasuresTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();
    private final List objects = program.objects();

    private Object value(int index) {
        return ((MeasureObject) objects.get(index)).getValue();
    }

    /**
     * Moves the point by a model offset, which the dependent measures then follow.
     */
    private void move(int index, double dx, double dy) {
        ((IPointObject) objects.get(index)).move(new Vector2D(dx, dy));
    }

    /** Clicks the measure's text with the command's steps. */
    private void pick(int index) {
        MeasureObject measure = (MeasureObject) objects.get(index);
        Point2D corner = program.sheet.getRootSpace().toScreenPoint(measure.getOrigin());
        // Five pixels in from the measure's screen origin in each direction.
        program.click((int) corner.getX() + 5, (int) corner.getY() + 5);
    }

    private void answer(String command, Consumer<JOptionPane> filling) throws Exception {
        program.answer(() -> program.command(command).execute(), filling);
    }

    /**
     * Renders an item through the combo box's renderer and reads the JLabel text, as the list
     * would show it.
     */
    private static String shown(JComboBox list, Object item) {
        return ((JLabel) list.getRenderer().getListCellRendererComponent(new JList(), item, 0, false, false)).getText();
    }

    private static ExpressionPanel calculator(JOptionPane pane) {
        return (ExpressionPanel) pane.getMessage();
    }

    @Test
    public void measuresOfATriangleFollowADraggedVertexAndUndo() {
        program.make("segment", 200, 200, 280, 200);
        program.make("segment", 280, 200, 200, 140);
        program.make("polygon", 200, 200, 280, 200, 200, 140);
        program.key(KeyEvent.VK_ENTER);
        program.make("measure", 240, 200);
        program.make("angle", 280, 200, 200, 200, 200, 140);
        program.make("area", 220, 180);
        program.make("coordinates", 280, 200);
        assertEquals(11, objects.size());
        // Side AB is 80 pixels, so 4 units; the right angle at A reads 90; legs of 4 and 3 give an
        // area of 6; B sits at (4, 0).
        assertEquals(4.0, value(6));
        assertEquals(90.0, (Double) value(8), 1e-9);
        assertEquals(6.0, (Double) value(9), 1e-9);
        assertEquals("(4.00, 0.00)", value(10));
        move(1, 2, 1);
        // Moving B by (2, 1) to (6, 1) gives AB = sqrt(37), an angle with the vertical side AC of
        // 90 - atan(1/6) degrees, and an area of |6 × 3 − 1 × 0| / 2 = 9.
        assertEquals(Math.sqrt(37), (Double) value(6), 1e-9);
        assertEquals(90 - Math.toDegrees(Math.atan(1 / 6.0)), (Double) value(8), 1e-9);
        assertEquals(9.0, (Double) value(9), 1e-9);
        assertEquals("coordinates(B): (6.00, 1.00)", ((MeasureObject) objects.get(10)).getText());
        for (int i = 0; i < 4; i++) {
            undo.undo();
        }
        // Four undos remove the four measure tools' objects, which leaves the two segments' five
        // objects and the polygon.
        assertEquals(6, objects.size());
    }

    @Test
    public void distanceSlopeAndEquationOfALine() {
        program.make("segment", 200, 200, 280, 240);
        program.make("point", 200, 100);
        program.make("distance", 200, 100, 200, 200);
        program.make("distance", 200, 100, 240, 220);
        program.make("slope", 240, 220);
        program.make("equation", 240, 220);
        // With A at (0, 0), B at (4, -2) and the point at (0, 5), the distance to A is 5 and the
        // distance to the line y = -0.5x is 5 / sqrt(1.25), matching the slope and the equation.
        assertEquals(5.0, value(4));
        assertEquals(5 / Math.sqrt(1.25), (Double) value(5), 1e-9);
        assertEquals(-0.5, value(6));
        assertEquals("y = -0.50x + 0.00", value(7));
    }

    @Test
    public void aCalculationAndASumOfMeasuresFollowThem() throws Exception {
        program.make("segment", 200, 200, 280, 200);
        program.make("segment", 280, 200, 280, 140);
        program.make("measure", 240, 200);
        program.make("measure", 280, 170);
        answer("calculation", pane -> {
            // the lists show objects as the sheet does
            JComboBox list = calculator(pane).cmbMeasurableObjects;
            assertEquals("A", shown(list, objects.get(0)));
            assertEquals("length(a)", shown(list, objects.get(5)));
            // measure2 is length(b), which is 3, so the calculation reads 6; the sum of the
            // measures picked at 5 and 6 reads 7.
            calculator(pane).setExpression("measure2 * 2");
        });
        program.make("expression-plus");
        pick(5);
        pick(6);
        assertEquals(6.0, value(7));
        assertEquals("length(a) + length(b) = 7.00", ((MeasureObject) objects.get(8)).getText());
        // Moving C up 2 makes b equal 5, so the calculation becomes 10 and the sum 9.
        move(3, 0, 2);
        assertEquals(10.0, value(7));
        assertEquals(9.0, value(8));
        undo.undo();
        undo.undo();
        assertEquals(7, objects.size());
    }

    @Test
    public void aParameterInACalculation() throws Exception {
        answer("parameter", pane -> pane.setInputValue("2,5"));
        answer("calculation", pane -> calculator(pane).setExpression("measure1 ^ 2"));
        // t1 squared is 6.25, so the input 2,5 was read with a decimal comma as 2.5.
        assertEquals("t1 ^ 2 = 6.25", ((MeasureObject) objects.get(1)).getText());
    }

    @Test
    public void anAngleIsReflexOrStraight() {
        program.make("point", 200, 200);
        program.make("point", 240, 200);
        program.make("point", 200, 240);
        program.make("angle", 240, 200, 200, 200, 200, 240);
        AngleShape angle = (AngleShape) objects.get(3);
        assertEquals(90.0, value(4));
        // A is at (0, 0) with arms to (2, 0) and (0, -2); the smaller angle is 90 and starts at 3
        // pi / 2, the direction of the downward arm.
        assertEquals(3 * Math.PI / 2, angle.getStart(), 1e-9);
        angle.setChooseSmaller(false);
        // Choosing the larger angle gives 270, measured from the arm at angle 0.
        assertEquals(270.0, (Double) value(4), 1e-9);
        assertEquals(0, angle.getStart(), 1e-9);
        angle.setChooseSmaller(true);
        move(2, -2, 2);
        // Moving the third point to (-2, 0) makes the arms opposite, giving a straight 180 that
        // starts at 0.
        assertEquals(180.0, value(4));
        assertEquals(0, angle.getStart(), 1e-9);
    }
}
