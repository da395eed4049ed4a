/*
 * Drives a running program through its commands, clicks and keys to check the delete command. It
 * covers when delete is enabled, that it removes dependent objects and undoes them as one step,
 * that it follows the active sheet's selection, and that users outside the selection need
 * confirmation. objects is the program's live object list, read after each action.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.pietschy.command.ActionCommand;

import controllers.RunningProgram;
import rus.sketchpad.global.Sheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.dialogs.ObjectChooserDialog;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.dependencies.DependencyChange;
import undo.UndoManager;

public class DeleteCommandTest {
    private final RunningProgram program = new RunningProgram();
    private final ActionCommand delete = program.command("delete");
    private final List objects = program.objects();

    private ICanvasObject object(int i) {
        return (ICanvasObject) objects.get(i);
    }

    @Test
    public void deletingAPointTakesItsSegmentAlongAsOneUndoStep() {
        program.command("segment").execute();
        program.click(100, 100);
        program.click(300, 100);
        assertFalse(delete.isEnabled());
        program.sheet.getSelection().replaceWith(object(0));
        assertTrue(delete.isEnabled());

        // not while another object is being built
        program.click(200, 300);
        delete.execute();
        // All four objects stay while a construction is under way.
        assertEquals(4, objects.size());
        program.key(KeyEvent.VK_ESCAPE);

        delete.execute();
        // The selected point and the segment that uses it go together, 3 to 1, and the selection
        // is cleared.
        assertEquals(1, objects.size());
        assertTrue(program.sheet.getSelection().empty());
        UndoManager undo = program.sheet.getUndoManager();
        // One undo brings both back, 1 to 3, and one redo removes both again.
        undo.undo();
        assertEquals(3, objects.size());
        undo.redo();
        assertEquals(1, objects.size());
    }

    @Test
    public void theCommandFollowsTheSelectionOfTheActiveSheet() {
        program.make("point", 100, 100);
        program.sheet.getSelection().replaceWith(object(0));
        // A fresh sheet has its own empty selection, so delete turns off; going back to the first
        // sheet turns it on again.
        program.app.getWorkbook().setActiveSheet(new Sheet(program.app.getWorkbook()));
        assertFalse(delete.isEnabled());
        program.app.getWorkbook().setActiveSheet(program.sheet);
        assertTrue(delete.isEnabled());
    }

    @Test
    public void usersOutsideTheSelectionGoOnlyAfterOk() throws Exception {
        // Needs a real screen, because the confirmation is a shown dialog.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        program.command("point").execute();
        program.click(100, 100);
        program.click(300, 100);
        // Makes object 1 a user of object 0, so deleting object 0 reaches an object outside the
        // selection.
        object(0).getDependencyTracker().addDependency(DependencyChange.USED_BY, object(1).getDependencyTracker());
        program.sheet.getSelection().replaceWith(object(0));
        // Cancel keeps both objects; OK deletes the selected point and its user.
        answerDialog("button.cancel");
        assertEquals(2, objects.size());
        answerDialog("button.ok");
        assertTrue(objects.isEmpty());
    }

    /** Runs delete on the event thread and presses the dialog's button. */
    private void answerDialog(String buttonKey) throws Exception {
        // invokeLater is used because execute blocks on the modal dialog. This thread then polls
        // every 10 ms, about 5 s in all.
        SwingUtilities.invokeLater(delete::execute);
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            for (Window w : Window.getWindows()) {
                if (w instanceof ObjectChooserDialog && w.isShowing()) {
                    AbstractButton b = button(w, SketchpadResources.getString(buttonKey));
                    SwingUtilities.invokeAndWait(b::doClick);
                    // Waits for an empty task on the event queue, so the events the click queued
                    // are handled before the caller asserts.
                    SwingUtilities.invokeAndWait(() -> { });
                    return;
                }
            }
        }
        throw new AssertionError("no dialog");
    }

    private static AbstractButton button(Container c, String text) {
        // Searches depth-first through nested containers and returns the first button whose text
        // matches, or null.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, text) != null) {
                return button((Container) child, text);
            }
        }
        return null;
    }
}
