/*
 * Drives a running program through its undo and redo commands and checks that their enabled state
 * follows the history. A placed point enables undo, undoing it empties the sheet and enables redo,
 * and redoing brings the point back. Undo issued while a segment has had only one click leaves the
 * object count as it was.
 */
package editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.pietschy.command.ActionCommand;

import controllers.RunningProgram;

public class UndoControllerTest {
    private final RunningProgram program = new RunningProgram();
    private final ActionCommand undo = program.command("undo");
    private final ActionCommand redo = program.command("redo");

    private void assertEnabled(boolean undoEnabled, boolean redoEnabled) {
        assertEquals(undoEnabled, undo.isEnabled());
        assertEquals(redoEnabled, redo.isEnabled());
    }

    @Test
    public void commandsFollowTheHistoryAndWaitForAnOpenStep() {
        // A fresh program has no history, so both commands start disabled.
        assertEnabled(false, false);
        program.command("point").execute();
        program.click(100, 100);
        assertEnabled(true, false);
        undo.execute();
        assertTrue(program.objects().isEmpty());
        assertEnabled(false, true);
        redo.execute();
        assertEquals(1, program.objects().size());
        assertEnabled(true, false);

        // One click of the segment tool leaves its step open; the undo that follows removes
        // nothing, so the count stays at 2.
        program.command("segment").execute();
        program.click(300, 300);
        undo.execute();
        assertEquals(2, program.objects().size());
    }
}
