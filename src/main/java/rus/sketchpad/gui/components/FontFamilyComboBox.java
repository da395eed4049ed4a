package rus.sketchpad.gui.components;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of the installed font families; the empty family shows no choice.
 */
public class FontFamilyComboBox extends JComboBox {

    public FontFamilyComboBox() {
        // The empty first item stands for no family. getSelectedFamily returns it as "".
        addItem("");
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (int i = 0; i < families.length; i++) {
            addItem(families[i]);
        }
    }

    /** A family that is not installed is added to the list, so the choice keeps it. */
    public void setSelectedFamily(String family) {
        // getIndexOf compares with equals, so a family already in the list is never added twice.
        if (((DefaultComboBoxModel) getModel()).getIndexOf(family) < 0) {
            addItem(family);
        }
        setSelectedItem(family);
    }

    /** @return the chosen family, or "" */
    public String getSelectedFamily() {
        // The cast holds because only strings are ever added.
        return (String) getSelectedItem();
    }

    public void setSelectedFont(Font font) {
        setSelectedFamily(font.getFamily());
    }

    /** A plain font of the chosen family, of size 1 (callers derive the size they need). */
    public Font getSelectedFont() {
        return new Font(getSelectedFamily(), Font.PLAIN, 1);
    }
}
