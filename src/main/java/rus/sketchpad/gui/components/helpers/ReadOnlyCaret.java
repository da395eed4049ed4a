package rus.sketchpad.gui.components.helpers;

import java.awt.event.MouseEvent;

import javax.swing.text.DefaultCaret;

/**
 * The caret of a pane that only shows text: it is never painted, and the mouse neither moves it
 * nor selects nor takes the focus.
 */
public class ReadOnlyCaret extends DefaultCaret {

    /**
     * Empty mouse handlers keep clicks and drags from moving the caret, selecting text or taking
     * the focus.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void setVisible(boolean visible) {
        // Whatever is asked, the caret and the selection stay hidden.
        super.setVisible(false);
    }

    public void setSelectionVisible(boolean visible) {
        super.setSelectionVisible(false);
    }
}
