/*
 * Drives the running program with commands and clicks. After two points are made, the script tool
 * is clicked on both and then on an empty spot, which adds a Smooth Move button. Pressing that
 * button under the default tool moves the first point onto the second, and one undo removes the
 * button. With only one point clicked no button appears; the template itself refuses one object
 * and converts its step into sheet units.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.tools.ScriptContext;
import app.tools.ScriptTemplate;
import controllers.RunningProgram;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ButtonObject;

/** The script tool: a button whose script a template makes from the objects clicked first. */
public class ScriptToolTest {
    /**
     * A fresh program per test; objects is its live list of sheet objects, so its size and entries
     * reflect each action.
     */
    private final RunningProgram program = new RunningProgram();
    private final List objects = program.objects();

    private IPointObject point(int i) {
        return (IPointObject) objects.get(i);
    }

    @Test
    public void aSmoothMoveButtonMovesTheFirstPointOntoTheSecond() throws Exception {
        program.command("point").execute();
        program.click(180, 200);
        program.click(200, 200);
        program.command("script").execute();
        // The script tool takes the two points, then the third click places the button, after
        // which nothing stays selected.
        program.click(180, 200);
        program.click(200, 200);
        program.click(100, 100);
        assertEquals(3, objects.size());
        ButtonObject button = (ButtonObject) objects.get(2);
        assertEquals("Smooth Move", ((javax.swing.JButton) button.getComponent()).getText());
        assertTrue(program.sheet.getSelection().empty());

        program.command("default").execute();
        program.mouse(MouseEvent.MOUSE_PRESSED, 105, 105);
        program.mouse(MouseEvent.MOUSE_RELEASED, 105, 105);
        // The smooth move advances over time, so the test polls every 20 ms, up to about four
        // seconds, until the points meet.
        for (int i = 0; i < 200 && !point(0).getVector().equals(point(1).getVector()); i++) {
            Thread.sleep(20);
        }
        // The clicks at pixels (180, 200) and (200, 200) put the second point at the origin, so
        // the first point ends there.
        assertEquals(new Vector2D(0, 0), point(0).getVector());
        // One undo leaves the two points, removing the button.
        program.sheet.getUndoManager().undo();
        assertEquals(2, objects.size());
    }

    @Test
    public void noTemplateTakesOneObject() {
        program.command("point").execute();
        program.click(180, 200);
        program.command("script").execute();
        program.click(180, 200);
        program.click(100, 100);
        assertEquals(1, objects.size());
        assertTrue(program.sheet.getSelection().empty());

        // An anonymous ScriptContext bound to the program's sheet gives access to the templates,
        // the first being the smooth-move one.
        ScriptTemplate smoothMove = (ScriptTemplate) new ScriptContext() {
            public ISheet getActiveSheet() {
                return program.sheet;
            }
        }.getTemplates().get(0);
        // With one object, accepts is false and buildScript throws with the count it needs.
        assertFalse(smoothMove.accepts(objects));
        try {
            smoothMove.buildScript(objects);
            throw new AssertionError("a script for one object");
        } catch (IllegalArgumentException e) {
            assertEquals("2 objects required", e.getMessage());
        }
        // 0.7 pixels a step, in the units of a sheet of 20 pixels a unit
        assertTrue(smoothMove.buildScript(Arrays.asList(new Object[] {point(0), point(0)}))
                .startsWith("smoothMovePointTo( point1, point1, 0.03"));
    }
}
