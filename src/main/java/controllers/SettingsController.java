/*
 * Opens the sheet settings and the construction defaults in properties dialogs. One controller
 * serves both commands: the constructor names "sheet-properties", and bindCommand also binds
 * "construction-defaults". Each dialog is given a fresh undo transaction of the active sheet
 * before it is built, and its close listener commits that transaction under the text of the
 * matching undo key.
 */
package controllers;

import core.CommandInvocation;
import label.LabelTemplate;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.dialogs.AbstractCallbackDialog;
import rus.sketchpad.gui.dialogs.IDialogClosedListener;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.gui.dialogs.objects.ConstructionDefaultsViewController;
import rus.sketchpad.gui.dialogs.objects.SheetViewController;
import rus.sketchpad.gui.dialogs.objects.StrokeTemplateViewController;
import settings.ConstructionDefaults;
import undo.UndoTransaction;

/**
 * The sheet's properties ("sheet-properties": size, scale, axes, background, the root frame's
 * style) and the construction defaults ("construction-defaults"), each edited in a properties
 * dialog whose changes kept by OK are one undo step of the active sheet.
 */
public class SettingsController extends AbstractController {

    public SettingsController() {
        super("sheet-properties");
    }

    protected void bindCommand() {
        // Keeps the binding made by the superclass and adds the second command to it.
        super.bindCommand();
        bind("construction-defaults");
    }

    public void editSheet(CommandInvocation event) {
        PropertiesEditorDialog dialog = open("commands.sheet-properties", "undo.sheet-properties");
        dialog.addPage(SheetViewController.class, null, getActiveSheet(), null);
        // The second page edits the root frame's style, with a layout resource looked up by the
        // style's runtime class.
        dialog.addPage(ViewController.class, SwixmlBinder.getStyleResource(getActiveSheet().getRootFrame().getStyle()
                .getClass()), getActiveSheet().getRootFrame().getStyle(), null);
        show(dialog);
    }

    public void editDefaults(CommandInvocation event) {
        // The defaults belong to the application rather than a sheet, yet their undo step goes
        // into the active sheet's history, because open() always uses the active sheet.
        ConstructionDefaults defaults = getApplication().getConstructionDefaults();
        PropertiesEditorDialog dialog = open("commands.construction-defaults", "undo.construction-defaults");
        dialog.addPage(ConstructionDefaultsViewController.class, null, defaults, null);
        dialog.addPage(ViewController.class, SwixmlBinder.getStyleResource(LabelTemplate.class),
                defaults.getLabelTemplate(), null);
        dialog.addPage(StrokeTemplateViewController.class, null, defaults.getStrokeTemplate(), null);
        show(dialog);
    }

    /** A dialog whose changes are committed as one step when it closes (Cancel leaves none). */
    private PropertiesEditorDialog open(String title, final String undo) {
        // The transaction is begun before the dialog exists so that every edit made by its pages
        // is recorded into it; the listener below commits it once, on close.
        final UndoTransaction transaction = getActiveSheet().getUndoManager().beginTransaction(this);
        PropertiesEditorDialog dialog = new PropertiesEditorDialog(SwixmlBinder.getRootFrame(), getViewCanvas(),
                transaction, getActiveSheet(), false, new IDialogClosedListener() {
                    public void closed(AbstractCallbackDialog dialog) {
                        // The undo key is resolved to its text only at commit time.
                        transaction.commit(SketchpadResources.getString(undo));
                    }
                });
        // the menu's text without its trailing dots
        dialog.setTitle(SketchpadResources.getString(title).replaceAll("\\.+$", ""));
        return dialog;
    }

    private static void show(PropertiesEditorDialog dialog) {
        // Packing first gives the dialog its size before it is centered and made visible.
        dialog.pack();
        SwixmlBinder.centerWindow(dialog);
        dialog.setVisible(true);
    }
}
