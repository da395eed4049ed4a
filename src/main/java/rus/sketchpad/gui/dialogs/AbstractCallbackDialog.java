package rus.sketchpad.gui.dialogs;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * A dialog that tells its listener once when it closes, by a button or by the window's close box.
 */
public abstract class AbstractCallbackDialog extends JDialog {
    private final IDialogClosedListener listener;

    protected AbstractCallbackDialog(Window owner, String title, boolean modal, IDialogClosedListener listener) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.listener = listener;
        // The close box only calls close(), so the listener hears of it just as it does for a
        // button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
    }

    /** Hides the dialog and tells the listener, unless it is closed already. */
    protected void close() {
        // Dispose makes the dialog undisplayable, so a second close does nothing and the listener
        // is told once; a dialog never made displayable is not reported.
        if (isDisplayable()) {
            dispose();
            if (listener != null) {
                listener.closed(this);
            }
        }
    }
}
