package rus.sketchpad.gui.components.expression;

import javax.swing.JFrame;

/**
 * Shows the calculator alone: an expression panel in a window of its own.
 */
class Launcher implements Runnable {
    public void run() {
        JFrame frame = new JFrame(ExpressionPanel.rbundle.getString("title"));
        // Closing this window ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new ExpressionPanel());
        frame.pack();
        // A null component centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
