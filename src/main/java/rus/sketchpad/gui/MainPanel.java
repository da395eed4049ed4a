package rus.sketchpad.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import rus.sketchpad.global.ModeSettings;

/**
 * The main window's content: the view manager puts the sheet's canvas and the status line in it.
 */
public class MainPanel extends JPanel {
    public MainPanel(ModeSettings modeSettings, boolean flag) {
        // BorderLayout, because the view manager adds with CENTER and SOUTH constraints.
        super(new BorderLayout());
    }
}
