package rus.sketchpad.gui.dialogs;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import macros.Macro;

/**
 * Shows, under the macro trees, the description of the macro selected in either tree, or the
 * name of the selected group.
 */
class MacrosSelectionListener implements TreeSelectionListener {
    final ExportSettingsDialog dialog;

    MacrosSelectionListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(TreeSelectionEvent e) {
        // Both macro trees share this listener, so the tree is taken from the event's source.
        TreePath path = ((JTree) e.getSource()).getSelectionPath();
        // A cleared selection gives a null path, and then the text is empty.
        Object selected = path == null ? null : path.getLastPathComponent();
        // Macros show their description; group nodes show their toString, which is the group's
        // name.
        String text = selected instanceof Macro ? ((Macro) selected).getDescription()
                : selected == null ? "" : selected.toString();
        // a space keeps the label's height
        dialog.setMacrosInfo(text.length() == 0 ? " " : text);
    }
}
