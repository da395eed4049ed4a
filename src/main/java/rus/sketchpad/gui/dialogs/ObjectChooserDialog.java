/*
 * Lets the user pick a subset of a list of objects in a modal dialog. Each object is a table row
 * with a check box in column 0 and its toString in column 1, and row i stands for objects.get(i).
 * The caller shows the dialog, then reads wasOkPressed and, after OK, getReturnValue, which maps
 * the checked rows back to their objects.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rus.sketchpad.global.SketchpadResources;

/**
 * A modal list of objects with a check box each; after OK the checked objects are its return value.
 */
public class ObjectChooserDialog extends JDialog {
    private final List objects;
    /**
     * Reporting Boolean for column 0 makes JTable draw and edit it as a check box; only that
     * column is editable, so the names stay fixed.
     */
    private final DefaultTableModel model = new DefaultTableModel(0, 2) {
        public Class getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };
    private final JLabel tableLabel = new JLabel();
    private boolean okPressed;

    public ObjectChooserDialog(Frame owner, List objects, List initiallyChecked) {
        super(owner, SketchpadResources.getString("dialogs.object-chooser.title"), true);
        this.objects = objects;
        for (Object o : objects) {
            // A row starts checked when initiallyChecked contains the object by equals; entries of
            // initiallyChecked that are not in objects are ignored.
            model.addRow(new Object[] {initiallyChecked.contains(o), o.toString()});
        }
        JTable table = new JTable(model);
        table.setTableHeader(null);
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        JButton ok = new JButton(SketchpadResources.getString("button.ok"));
        ok.addActionListener(e -> {
            // Only OK sets the flag; Cancel and the close box leave it false.
            okPressed = true;
            dispose();
        });
        JButton cancel = new JButton(SketchpadResources.getString("button.cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        tableLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(320, 160));
        getContentPane().add(tableLabel, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    public void setTableLabel(String text) {
        tableLabel.setText(text);
        // Packs again because the label's new text changes the dialog's preferred size.
        pack();
    }

    public boolean wasOkPressed() {
        return okPressed;
    }

    /** @return the checked objects, in the order given */
    public Object getReturnValue() {
        // For objects [A, B, C] with rows 0 and 2 checked, the result is [A, C].
        List checked = new ArrayList();
        for (int i = 0; i < objects.size(); i++) {
            if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
                checked.add(objects.get(i));
            }
        }
        return checked;
    }
}
