package rus.sketchpad.gui.components.helpers;

import java.awt.GridLayout;

import javax.swing.JPopupMenu;

/**
 * A popup menu that lays its items (icons of actions) out in a grid with the given number of
 * columns; choosing an item runs its action and closes the palette.
 */
public class PopupPalette extends JPopupMenu {
    public PopupPalette(String title, int columns) {
        super(title);
        // Zero rows lets the grid grow downward as items are added, while the number of columns
        // stays fixed.
        setLayout(new GridLayout(0, columns));
    }
}
