package rus.sketchpad.gui.components.expression;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * While the expression field has been the last to get the focus, objects gathered on the canvas go
 * into the expression.
 */
class FocusHandler extends FocusAdapter {
    final ExpressionPanel panel;

    FocusHandler(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        // Repeated focus gains leave the gatherer alone while this panel's callback already holds
        // it.
        if (!panel.isGathererCaptured(panel.callback)) {
            panel.captureGathererInput(panel.callback, panel.objectFilter);
        }
    }
}
