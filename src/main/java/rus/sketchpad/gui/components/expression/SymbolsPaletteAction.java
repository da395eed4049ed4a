/*
 * Shows a popup palette of symbol buttons below the button that fired the action. The palette is
 * built on first use from the "symbols" bundle string, with one KeyAction per non-whitespace
 * character and an icon for each, and the panel keeps it for reuse.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rus.sketchpad.gui.components.ComponentConstants;
import rus.sketchpad.gui.components.editors.SymbolIcon;
import rus.sketchpad.gui.components.helpers.PopupPalette;

class SymbolsPaletteAction extends AbstractAction {
    final ExpressionPanel panel;

    SymbolsPaletteAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Component button = (Component) e.getSource();
        if (panel.symbolsPalette == null) {
            panel.symbolsPalette = new PopupPalette(null, 8);
            Font font = ComponentConstants.defaultAntiqua(Font.PLAIN, 16.0F);
            String symbols = ExpressionPanel.rbundle.getString("symbols");
            for (int i = 0; i < symbols.length(); i++) {
                char ch = symbols.charAt(i);
                if (Character.isWhitespace(ch)) continue;
                // Icons are sized 7 pixels smaller than the invoking button at the time of first
                // use; later size changes do not rebuild them.
                SymbolIcon icon = new SymbolIcon(ch, font, button.getWidth() - 7, button.getHeight() - 7);
                // Each symbol is inserted with a space on both sides.
                Action action = new KeyAction(panel, "", " " + ch + " ");
                action.putValue(Action.SMALL_ICON, icon);
                panel.symbolsPalette.add(action);
            }
        }
        // Opens at the button's left edge, just below it.
        panel.symbolsPalette.show(button, 0, button.getHeight());
    }
}
