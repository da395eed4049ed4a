package rus.sketchpad.gui.dialogs;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import commandtree.CommandInfo;
import commandtree.CommandNode;

/**
 * Shows, under the command trees, the description of the command or group selected in either
 * tree, or its name when it has none.
 */
class CommandsSelectionListener implements TreeSelectionListener {
    final ExportSettingsDialog dialog;

    CommandsSelectionListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(TreeSelectionEvent e) {
        // Either tree can be the source; with no selection the text stays null.
        TreePath path = ((JTree) e.getSource()).getSelectionPath();
        String text = null;
        if (path != null) {
            CommandInfo info = ((CommandNode) path.getLastPathComponent()).getInfo();
            // Commands without an id have no description to look up.
            text = info.getId() == null ? null : dialog.baseConfig.getDescription(info.getId());
            // Without a description, separators get no text and other items show their name.
            if (text == null && !info.isSeparator()) {
                text = info.getName();
            }
        }
        // a space keeps the label's height
        dialog.setCommandInfo(text == null ? " " : text);
    }
}
