package controllers;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import undo.UndoManager;

public class ConstructionsTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();

    @Test
    public void midpointOfTwoNewPointsFollowsThemAndIsOneUndoStep() {
        program.command("midpoint").execute();
        program.click(100, 100);
        program.click(300, 100);
        List objects = program.objects();
        assertEquals(3, objects.size());
        IPointObject a = (IPointObject) objects.get(0);
        IPointObject m = (IPointObject) objects.get(2);
        Vector2D b = ((IPointObject) objects.get(1)).getVector();
        assertEquals(a.getVector().add(b).mul(0.5), m.getVector());
        a.move(new Vector2D(2, 2));
        assertEquals(a.getVector().add(b).mul(0.5), m.getVector());
        undo.undo();
        assertEquals(0, objects.size());
    }
}
