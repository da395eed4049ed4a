/*
 * Keeps a font family box and a font size box in step with the model's font. Both boxes start from
 * the current font, and a change in either writes a new font back.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.ComponentConstants;
import rus.sketchpad.gui.components.FontFamilyComboBox;

public class StringAttributesViewController extends ViewController {

    public StringAttributesViewController( final JComponent component) {
        super(component);

        final FontFamilyComboBox fontFamilyBox = (FontFamilyComboBox) engine.getComponent("$font-family");
        final JComboBox fontSizeBox = (JComboBox) engine.getComponent("$font-size");

        // The sizes are added before the selection below so the current font's size can be matched
        // among the items.
        for( final int size: ComponentConstants.FONT_SIZES) {
            fontSizeBox.addItem(size);
        }

        final ValueModel fontModel = model.getValueModel("font");

        final Font font = (Font) fontModel.getValue();

        fontFamilyBox.setSelectedFont(font);
        fontSizeBox.setSelectedItem(font.getSize());

        // The listener is added only after the initial selection, so seeding the boxes does not
        // write to the model. The derived font always has Font.PLAIN style, so bold and italic are
        // dropped.
        final ActionListener listener = new ActionListener() {
            public void actionPerformed( final ActionEvent event) {

                final Font selectedFont = fontFamilyBox.getSelectedFont();

                fontModel.setValue( selectedFont.deriveFont(Font.PLAIN, (Integer) fontSizeBox.getSelectedItem()));
            }
        };

        fontFamilyBox.addActionListener(listener);
        fontSizeBox.addActionListener(listener);
    }
}
