/*
 * Builds a modal dialog with no owner window, whose texts all come from the program's resources.
 * OK, Enter and the window's close box each dispose it.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rus.sketchpad.global.SketchpadResources;

/**
 * The modal About dialog: the program's name, a short text and an OK button.
 */
public class AboutDialog extends JDialog {

    public AboutDialog() {
        // The cast picks the Frame-owner constructor, since a bare null would be ambiguous. A null
        // Frame owner makes Swing use its shared hidden frame.
        super((Frame) null, SketchpadResources.getString("about.title"), true);
        // The paragraph's width attribute makes the HTML label wrap the text at 300 pixels instead
        // of showing one long line.
        JLabel text = new JLabel("<html><h2>" + SketchpadResources.getString("about.name")
                + "</h2><p width='300'>" + SketchpadResources.getString("about.text") + "</p></html>");
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton ok = new JButton(SketchpadResources.getString("button.ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // As the default button, OK is pressed by Enter.
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // With a null component, the dialog is centred on the screen.
        setLocationRelativeTo(null);
    }
}
