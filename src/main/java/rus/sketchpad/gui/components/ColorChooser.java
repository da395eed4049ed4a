/*
 * A colour picker: a button whose icon paints the current colour, and a pop-up menu, built anew on
 * each click, whose items write a colour into the selection model. Each write fires the model's
 * change listeners. The panel's own listener repaints so the button follows the choice, while
 * outside listeners read the new colour through getColor.
 */
package rus.sketchpad.gui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rus.sketchpad.global.SketchpadResources;

/**
 * A button showing a colour; it opens a menu of the palette's colours and of the colour chooser.
 * The chosen colour is in its model, whose listeners hear of each change.
 */
public class ColorChooser extends JPanel {
    /**
     * NAMES and COLORS are parallel: entry i of each describes the same menu item, so both must
     * keep the same length and order; each name forms a message key such as "commands.color-red".
     */
    private static final String[] NAMES = {"black", "red", "green", "blue", "orange", "magenta"};
    private static final Color[] COLORS = {Color.BLACK, Color.RED, new Color(0, 160, 0), Color.BLUE,
            Color.ORANGE, Color.MAGENTA};

    private final ColorSelectionModel model = new DefaultColorSelectionModel();
    /**
     * A swatch with a null colour paints whatever the model holds, so the button always shows the
     * current choice.
     */
    private final JButton button = new JButton(new Swatch(null));

    public ColorChooser() {
        super(new BorderLayout());
        add(button, BorderLayout.WEST);
        // Repainting on each model change is what makes the button's swatch follow a new colour.
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                repaint();
            }
        });
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMenu();
            }
        });
    }

    private void showMenu() {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < COLORS.length; i++) {
            final Color color = COLORS[i];
            menu.add(new AbstractAction(SketchpadResources.getString("commands.color-" + NAMES[i]), new Swatch(color)) {
                public void actionPerformed(ActionEvent e) {
                    setColor(color);
                }
            });
        }
        menu.add(new AbstractAction(SketchpadResources.getString("color-chooser.other")) {
            public void actionPerformed(ActionEvent e) {
                // The dialog opens at the current colour and returns null when cancelled, and then
                // the colour is left as it was.
                Color color = JColorChooser.showDialog(ColorChooser.this, null, getColor());
                if (color != null) {
                    setColor(color);
                }
            }
        });
        // Placed at the button's lower-left corner, so the menu opens just below the button.
        menu.show(button, 0, button.getHeight());
    }

    /**
     * JPanel does not pass enabling on to its children, so the button is switched here as well.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public ColorSelectionModel getModel() {
        return model;
    }

    public Color getColor() {
        return model.getSelectedColor();
    }

    public void setColor(Color color) {
        model.setSelectedColor(color);
    }

    /** A square of the colour, or of the chooser's colour when it is null. */
    private class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color != null ? color : getColor());
            // drawRect at width 24 and height 12 covers 25 by 13 pixels, which is why the icon
            // reports that size.
            g.fillRect(x, y, 24, 12);
            g.setColor(Color.GRAY);
            g.drawRect(x, y, 24, 12);
        }

        public int getIconWidth() {
            return 25;
        }

        public int getIconHeight() {
            return 13;
        }
    }
}
