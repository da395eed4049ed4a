/*
 * Exports the open workbook into a folder as three XML files with fixed names. An embedded file
 * chooser picks the folder, and its buttons go to an ExportAsAppletActionListener. The Settings
 * button builds a new ExportSettingsDialog over an ExportConfig of the current workbook. In both
 * paths a failure is logged and shown as a message, and the dialog stays open.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import config.ExportConfig;
import macros.MacroGroup;
import macros.MacroLibrary;
import resource.FileResource;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.view.MessageDialogs;
import storage.DataWriter;
import xml.XmlElement;

/**
 * The export as an applet: a folder chooser, whose Export writes into the folder what the applet
 * loads (the workbook, the command layout and the exported macros), and the Settings button that
 * opens the export settings.
 */
public class ExportAsAppletDialog extends JDialog {
    private static final Log log = LogFactory.getLog(ExportAsAppletDialog.class);
    /**
     * The names of the files written into the export folder; export writes exactly these three.
     */
    public static final String WORKBOOK_FILE = "workbook.xml";
    public static final String LAYOUT_FILE = "commands-layout.applet.xml";
    public static final String MACROS_FILE = "macro.mcr";

    private final IApplicationGlobal application;
    /**
     * The chooser sits inside the dialog rather than in a dialog of its own, so its approve and
     * cancel buttons reach the code only through its action listener.
     */
    final JFileChooser chooser = new JFileChooser();
    final JButton settingsButton = new JButton(SketchpadResources.getString("gui.dialogs.exportasapplet.settings"));

    public ExportAsAppletDialog(IApplicationGlobal application) {
        super(SwixmlBinder.getRootFrame(), SketchpadResources.getString("gui.dialogs.exportasapplet.title"), true);
        this.application = application;
        // Only folders can be picked, because several files are written into one.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setApproveButtonText(SketchpadResources.getString("gui.dialogs.exportasapplet.export"));
        chooser.addActionListener(new ExportAsAppletActionListener(this));
        settingsButton.addActionListener(e -> openSettings());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(settingsButton);
        getContentPane().add(chooser, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        SwixmlBinder.centerWindow(this);
    }

    /** Shows the export settings and waits until they are closed. */
    final void openSettings() {
        try {
            ExportSettingsDialog settings = new ExportSettingsDialog(application, new ExportConfig(application.getWorkbook()));
            settings.setVisible(true);
            // The settings dialog is disposed once setVisible returns, and a new one is built on
            // the next click.
            settings.dispose();
        } catch (Exception e) {
            log.error("Cannot open the export settings", e);
            MessageDialogs.showMessage(this, e.toString());
        }
    }

    /**
     * Writes the folder chosen (or the one shown, if none is chosen) and closes the dialog. The
     * layout is the one the settings chose, else the program's own; the macros are the ones the
     * settings chose, else none.
     */
    final void export() {
        // When no folder is selected, for example after Export is pressed while inside one, the
        // folder being shown is the target.
        File folder = chooser.getSelectedFile() != null ? chooser.getSelectedFile() : chooser.getCurrentDirectory();
        Workbook workbook = application.getWorkbook();
        try {
            // A null element means the workbook carries no commands layout. Only then is one built
            // from a new ExportConfig's menu and tool bar nodes.
            XmlElement layout = workbook.getCommandsElement();
            if (layout == null) {
                ExportConfig config = new ExportConfig(workbook);
                layout = config.getNestedConfig().buildCommandsElement(config.getMenuNode(), config.getToolbarsNode());
            }
            MacroGroup macros = workbook.getMacroLibrary().getLocalGroup();
            // The workbook is saved into memory before the folder or any file is touched, so a
            // failing save leaves the disk unchanged.
            XmlElement saved = new XmlElement("workbook");
            workbook.save(new DataWriter(saved));

            // An existing folder passes the isDirectory check, and mkdirs also makes missing
            // parents. A path that is a plain file fails both and aborts the export.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot make the folder");
            }
            // The files are written one after another, so a failure partway leaves the earlier
            // ones in place.
            write(new File(folder, LAYOUT_FILE), layout);
            // Without a local macro group, an empty group with an empty name is written, so the
            // folder always gets all three files.
            write(new File(folder, MACROS_FILE), MacroLibrary.save(macros == null ? new MacroGroup("") : macros));
            write(new File(folder, WORKBOOK_FILE), saved);
            // The dialog is hidden only after all three writes succeed.
            setVisible(false);
        } catch (Exception e) {
            log.error("Cannot export to " + folder, e);
            MessageDialogs.showMessage(this, SketchpadResources.formatMessage(
                    "controllers.export-as-applet.cant-export", folder, e.getMessage()));
        }
    }

    /**
     * Writes an XML declaration naming UTF-8, then the element's text, then a newline.
     */
    private static void write(File file, XmlElement root) throws IOException {
        Writer writer = new FileResource(file).getWriter();
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writer.write(root.toString());
            writer.write("\n");
        } finally {
            // The writer is closed in finally, so the file is released even when a write throws.
            // An exception thrown by close itself replaces any earlier one.
            writer.close();
        }
    }
}
