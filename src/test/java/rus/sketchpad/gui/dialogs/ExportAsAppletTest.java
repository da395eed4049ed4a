/*
 * Runs the real program on a display and drives the export-as-applet command from end to end. The
 * command opens a dialog with a file chooser, and its settings button opens a modal settings
 * dialog with trees of all commands, selected commands and macros. Approving a folder writes
 * layout, macro and workbook XML files there. Clicks that open modal dialogs are queued with
 * invokeLater, and the dialogs are then found by polling the open windows; every other step runs
 * on the event thread and is waited for. The written XML is read back to check group members, the
 * macro command's property, the macro and the saved object.
 */
package rus.sketchpad.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import config.ExportConfig;
import controllers.RunningProgram;
import rus.sketchpad.global.SketchpadResources;
import xml.XmlElement;
import xmlio.XmlReader;

/** The export as an applet, driven as its user drives it: the command, the chooser, the settings. */
public class ExportAsAppletTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RunningProgram program;

    @Before
    public void start() {
        // Dialogs need a real display, so in a headless environment each test is skipped rather
        // than failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        program = new RunningProgram();
    }

    /**
     * Runs a step on the event thread and waits for it, so the checks that follow see its effects.
     */
    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks without waiting, for a click that opens a modal dialog. */
    private static void clickLater(AbstractButton b) {
        // Waiting would block until the modal dialog closed, and only the test itself can close
        // it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Polls the open windows every 10 ms for up to 500 rounds, about five seconds, and returns the
     * first showing window of the type. A JDialog counts only if its first content component is a
     * JOptionPane, which picks out message boxes.
     */
    private static <T extends Window> T shown(Class<T> type) throws Exception {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && (type != JDialog.class
                        || ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)) {
                    return type.cast(w);
                }
            }
            Thread.sleep(10);
        }
        // When nothing appears in time, the failure names the type that was awaited.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The message a click shows; its box is closed. */
    private static String messageOf(AbstractButton b) throws Exception {
        clickLater(b);
        JDialog box = shown(JDialog.class);
        // The message is taken to be a string, and the box is disposed of on the event thread
        // before the text is returned.
        String message = (String) ((JOptionPane) box.getContentPane().getComponent(0)).getMessage();
        edt(box::dispose);
        return message;
    }

    /** Answers the group name prompt a click opens. */
    private static void name(AbstractButton b, String name) throws Exception {
        clickLater(b);
        ExportSettingsDialog.GroupNameDialog prompt = shown(ExportSettingsDialog.GroupNameDialog.class);
        edt(() -> {
            prompt.txtGroupName.setText(name);
            prompt.btnOK.doClick();
        });
        // An empty step queued after OK waits until the events raised by that click have been
        // handled.
        edt(() -> {});
    }

    /**
     * Walks the tree model from the root, matching each name against a child's toString. With
     * duplicates the last match wins, and a name that is not found fails the assertion with that
     * name as its message.
     */
    private static TreePath path(JTree tree, String... names) {
        TreeModel model = tree.getModel();
        TreePath path = new TreePath(model.getRoot());
        for (String name : names) {
            Object node = path.getLastPathComponent();
            Object next = null;
            for (int i = 0; i < model.getChildCount(node); i++) {
                if (model.getChild(node, i).toString().equals(name)) {
                    next = model.getChild(node, i);
                }
            }
            assertTrue(name, next != null);
            path = path.pathByAddingChild(next);
        }
        return path;
    }

    private static void select(JTree tree, String... names) throws Exception {
        edt(() -> tree.setSelectionPath(path(tree, names)));
    }

    /**
     * Lists the display texts of the node's children in model order.
     */
    private static List<String> children(JTree tree, String... names) {
        List<String> result = new ArrayList<String>();
        Object node = path(tree, names).getLastPathComponent();
        for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
            result.add(tree.getModel().getChild(node, i).toString());
        }
        return result;
    }

    private ExportAsAppletDialog exportDialog() throws Exception {
        // The command runs later on the event thread because it opens a modal dialog, which is
        // then found by polling.
        SwingUtilities.invokeLater(() -> program.command("export-as-applet").execute());
        return shown(ExportAsAppletDialog.class);
    }

    /** The settings as the program builds them, not shown. */
    private ExportSettingsDialog settings() throws Exception {
        ExportSettingsDialog[] d = new ExportSettingsDialog[1];
        edt(() -> {
            try {
                // A checked exception is rethrown unchecked, so it can leave the Runnable and
                // reach the test through invokeAndWait.
                d[0] = new ExportSettingsDialog(program.app, new ExportConfig(program.app.getWorkbook()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return d[0];
    }

    /**
     * For every group element whose id matches, adds one entry per member: a dash for a separator,
     * otherwise the value of the named attribute.
     */
    private static List<String> members(XmlElement layout, String groupId, String attribute) {
        List<String> result = new ArrayList<String>();
        for (XmlElement group : layout.getChildren("group")) {
            if (group.getAttributeValue("id").equals(groupId)) {
                for (XmlElement m : group.getChild("members").getChildren()) {
                    result.add(m.getName().equals("separator") ? "-" : m.getAttributeValue(attribute));
                }
            }
        }
        return result;
    }

    @Test
    public void approveWritesTheChosenCommandsMacrosAndWorkbook() throws Exception {
        // A point is created first, so the exported workbook has an object to check.
        program.command("point").execute();
        program.click(100, 100);
        ExportAsAppletDialog export = exportDialog();
        clickLater(export.settingsButton);
        ExportSettingsDialog s = shown(ExportSettingsDialog.class);
        // Remove all empties the selected layout, so only what the test adds is exported.
        edt(s.btnRemoveAll::doClick);
        select(s.treeSelectedCommands, "toolbar");
        // A new group named Mine is made under toolbar and filled by the loop below.
        name(s.btnNewItem, "Mine");
        for (String command : new String[] {"Point", "Segment", "Midpoint"}) {
            // Midpoint sits under Construct in the tree of all commands, and the others under
            // Tools.
            select(s.treeAllCommands, command.equals("Midpoint") ? "Construct" : "Tools", command);
            edt(s.btnAddItem::doClick);
        }
        select(s.treeSelectedCommands, "toolbar", "Mine");
        name(s.btnRenameItem, "My Tools");
        select(s.treeSelectedCommands, "toolbar", "My Tools", "Segment");
        // Trace: the group holds Point, Segment, Midpoint; moving Segment up gives Segment, Point,
        // Midpoint, and removing Midpoint leaves Segment, Point.
        edt(s.btnMoveUp::doClick);
        select(s.treeSelectedCommands, "toolbar", "My Tools", "Midpoint");
        edt(s.btnRemoveItem::doClick);
        assertEquals(Arrays.asList("Segment", "Point"), children(s.treeSelectedCommands, "toolbar", "My Tools"));
        select(s.treeAllMacroses, "Motion", "Smooth Move");
        // Adding the macro puts a macro group into the toolbar, which the layout shows below as
        // the second toolbar member.
        edt(s.btnAddMacro::doClick);
        edt(s.btnOK::doClick);
        File folder = new File(tmp.getRoot(), "applet");
        edt(() -> {
            export.chooser.setSelectedFile(folder);
            // Approving the folder runs the export and closes the dialog.
            export.chooser.approveSelection();
        });
        assertFalse(export.isShowing());

        XmlElement layout = new XmlReader().read(new File(folder, ExportAsAppletDialog.LAYOUT_FILE).toURI().toURL()).getRootElement();
        List<String> toolbar = members(layout, "toolbar", "group-id");
        // The first toolbar member is the renamed group, whose id is read from the layout rather
        // than assumed.
        assertEquals("macro-group", toolbar.get(1));
        assertEquals(Arrays.asList("segment", "point"), members(layout, toolbar.get(0), "command-id"));
        // The other default groups were emptied by remove all.
        assertEquals(Arrays.asList(), members(layout, "construct-toolbar", "command-id"));
        assertEquals(Arrays.asList(), members(layout, "main-menu", "command-id"));
        assertEquals(Arrays.asList("run-macro-1"), members(layout, "macro-group", "command-id"));
        List<String> commands = new ArrayList<String>();
        for (XmlElement group : layout.getChildren("group")) {
            commands.addAll(members(layout, group.getAttributeValue("id"), "command-id"));
        }
        // Entries from members with no command-id come back null and are dropped, which leaves
        // only the commands, in document order.
        commands.removeAll(Arrays.asList((String) null));
        assertEquals(Arrays.asList("segment", "point", "run-macro-1"), commands);
        // The macro command carries the chosen macro's id as its property.
        assertEquals("smooth-move", layout.getChild("command").getChild("property").getText());
        XmlElement macros = new XmlReader().read(new File(folder, ExportAsAppletDialog.MACROS_FILE).toURI().toURL()).getRootElement();
        assertEquals("Smooth Move", macros.getChild("macro").getAttributeValue("name"));
        XmlElement workbook = new XmlReader().read(new File(folder, ExportAsAppletDialog.WORKBOOK_FILE).toURI().toURL()).getRootElement();
        // The point created at the start is saved as the first object of the workbook's first
        // sheet.
        assertEquals("point", workbook.getChild("sheets").getChild("sheet").getChild("objects").getChild("object").getAttributeValue("type"));
    }

    @Test
    public void cancelWritesNothing() throws Exception {
        ExportAsAppletDialog export = exportDialog();
        File folder = new File(tmp.getRoot(), "applet");
        edt(() -> {
            export.chooser.setSelectedFile(folder);
            // Cancelling closes the dialog without creating the chosen folder.
            export.chooser.cancelSelection();
        });
        assertFalse(export.isShowing());
        assertFalse(folder.exists());
    }

    @Test
    public void renamingAToolBarAndMovingNothingAreRefused() throws Exception {
        ExportSettingsDialog s = settings();
        select(s.treeSelectedCommands, "toolbar");
        // Default groups such as toolbar cannot be renamed; the message shown is compared with its
        // resource text.
        assertEquals(SketchpadResources.getString("controllers.export-as-applet.cant-rename-default-groups"), messageOf(s.btnRenameItem));
        edt(s.treeSelectedCommands::clearSelection);
        // With nothing selected, move up shows a prompt instead of moving anything.
        assertEquals(SketchpadResources.getString("controllers.export-as-applet.choose-node-to-move"), messageOf(s.btnMoveUp));
    }

    @Test
    public void addingWithNothingChosenDoesNothing() throws Exception {
        ExportSettingsDialog s = settings();
        List<String> before = children(s.treeSelectedCommands, "toolbar");
        edt(s.treeAllCommands::clearSelection);
        edt(s.btnAddItem::doClick);
        assertEquals(before, children(s.treeSelectedCommands, "toolbar"));
    }

    @Test
    public void defaultLayoutComesBackAfterRemoveAll() throws Exception {
        ExportSettingsDialog s = settings();
        List<String> toolbar = children(s.treeSelectedCommands, "toolbar");
        List<String> menu = children(s.treeSelectedCommands, "main-menu");
        edt(s.btnRemoveAll::doClick);
        assertEquals(Arrays.asList(), children(s.treeSelectedCommands, "toolbar"));
        // Set default restores the starting toolbar and main menu.
        edt(s.btnSetDefault::doClick);
        assertEquals(toolbar, children(s.treeSelectedCommands, "toolbar"));
        assertEquals(menu, children(s.treeSelectedCommands, "main-menu"));
        edt(s.btnOK::doClick);
        // OK stores the layout as the workbook's commands element, which is read back here.
        XmlElement exported = program.app.getWorkbook().getCommandsElement();
        assertEquals(Arrays.asList("file-menu", "edit-menu", "tools-menu", "construct-menu", "transform-menu", "measure-menu",
                "display-menu", "help-menu"), members(exported, "main-menu", "group-id"));
        assertEquals("default", members(exported, "toolbar", "command-id").get(0));
    }
}
