package rus.sketchpad.gui.components;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/**
 * A combo box of the installed font families; the empty family shows no choice.
 */
public class FontFamilyComboBox extends JComboBox {

    public FontFamilyComboBox() {
        addItem("");
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (int i = 0; i < families.length; i++) {
            addItem(families[i]);
        }
    }

    public void setSelectedFamily(String family) {
        setSelectedItem(family);
    }

    /** @return the chosen family, or "" */
    public String getSelectedFamily() {
        return (String) getSelectedItem();
    }
}
