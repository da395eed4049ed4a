/*
 * Cancel action for SpinnerDialog: it clears the dialog's okPressed flag before closeDialog, so
 * anything reading the flag afterwards sees the dialog as cancelled.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SpinnerDialogCancelAction extends AbstractAction {
    final SpinnerDialog dialog;

    SpinnerDialogCancelAction(SpinnerDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.okPressed = false;
        dialog.closeDialog();
    }
}
