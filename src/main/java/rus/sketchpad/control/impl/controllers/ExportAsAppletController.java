package rus.sketchpad.control.impl.controllers;

import controllers.AbstractController;
import core.CommandInvocation;
import rus.sketchpad.gui.dialogs.ExportAsAppletDialog;

/**
 * The "export-as-applet" command: opens the export dialog and waits until it is closed.
 */
public class ExportAsAppletController extends AbstractController {

    public ExportAsAppletController() {
        super("export-as-applet");
    }

    public void exportAsApplet(CommandInvocation event) {
        ExportAsAppletDialog dialog = new ExportAsAppletDialog(getApplication());
        // setVisible returns only once a modal dialog is closed; dispose then releases it.
        dialog.setVisible(true);
        dialog.dispose();
    }
}
