/*
 * Drives a point's object controller directly with synthetic mouse presses on a canvas for one
 * sheet. A script handler on the point's "mouseDown" event records each press's argument and
 * consumes the second press. A double click that is not consumed opens a non-modal properties
 * dialog. Leaving the object closes that dialog as if OK were pressed and records the edit as one
 * undo step in the sheet's history.
 */
package hittest;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

import controller.ObjectController;
import events.EventTarget;
import geometry.GeometryComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasComponent;
import undo.UndoManager;

public class BaseToolTest {
    private final ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
    private final CanvasComponent canvas = new CanvasComponent(sheet);

    private void press(ObjectController c, int clicks) {
        // Every press lands at pixel (220, 180), which is model (1, 1) at scale 20 with the origin
        // at (200, 200); clicks sets the click count.
        c.mousePressed(sheet, canvas, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 220, 180, clicks, false, MouseEvent.BUTTON1));
    }

    private static PropertiesEditorDialog showingDialog() {
        // Only a showing dialog counts, so a dialog that has closed reads as null.
        for (Window w : Window.getWindows())
            if (w instanceof PropertiesEditorDialog && w.isShowing()) return (PropertiesEditorDialog) w;
        return null;
    }

    private static JTextArea textArea(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Object o = c.getComponent(i);
            // Searches nested containers depth first and returns the first text area it finds.
            JTextArea t = o instanceof JTextArea ? (JTextArea) o : o instanceof Container ? textArea((Container) o) : null;
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void pressReachesScriptsAndDoubleClickEditsPropertiesInOneUndoStep() throws Exception {
        // The undo name checked at the end is formatted from these message resources.
        SketchpadResources.loadResources("resources/message_resources", "resources/icon_resources");
        ICanvasObject point = new GeometryComponent().createPoint(sheet, new Vector2D(1, 1));
        sheet.getRootFrame().addObject(point);
        final List seen = new ArrayList();
        point.getEventTarget().setHandler("mouseDown", new EventTarget.Handler() {
            public void handle(Object event, Object argument) {
                seen.add(argument);
                // Consuming the second press, the first double click, is what keeps the dialog
                // from opening on it.
                if (seen.size() == 2) ((MouseEvent) event).consume();
            }
        });
        ObjectController c = point.getController();
        UndoManager history = sheet.getUndoManager();
        // The hover gets a transaction begun on the sheet's history, with this test as its owner.
        c.hoverEntered(sheet, canvas, null, history.beginTransaction(this));

        press(c, 1);
        // The handler's argument is the model position of the press, (1, 1).
        assertEquals(new Vector2D(1, 1), seen.get(0));
        press(c, 2); // a script consumed it: no dialog
        assertNull(showingDialog());
        press(c, 2);
        PropertiesEditorDialog dialog = showingDialog();
        // Because the dialog is non-modal, the test runs on while it is showing.
        assertFalse(dialog.isModal());
        textArea(dialog).setText("note");

        // leaving the object OK-closes the dialog; the committed step is not rolled back
        c.handleFocusLost(sheet, canvas, null);
        assertFalse(dialog.isShowing());
        assertTrue(dialog.isOkPressed());
        assertEquals("note", point.getComment());
        // The newest step in the history is the set-properties one, named with this point.
        assertEquals("Undo " + SketchpadResources.formatMessage("undo.set-properties.description.single", point),
                history.getUndoPresentationName());
        // A single undo removes the comment, so the edit was recorded as one step.
        history.undo();
        assertNull(point.getComment());
    }
}
