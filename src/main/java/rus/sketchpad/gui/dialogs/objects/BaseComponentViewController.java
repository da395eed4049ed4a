package rus.sketchpad.gui.dialogs.objects;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

import rus.sketchpad.gui.components.editors.richeditor.RichTextEditor;
import rus.sketchpad.view.styles.ComponentStyle;

/**
 * The base of the pages of component objects: the page's rich text is edited in the object's font
 * and colour.
 */
public class BaseComponentViewController extends NewBaseObjectViewController {

    public BaseComponentViewController(JComponent view) {
        super(view);
        // The object's style must be a ComponentStyle, or the cast throws ClassCastException.
        ComponentStyle style = (ComponentStyle) getCanvasObject().getStyle();
        setFontAndColorInRichText(style.getFont(), style.getColor());
    }

    /** Gives the page's rich text editor "text", if it has one, the font and colour. */
    protected void setFontAndColorInRichText(Font font, Color color) {
        // The form may lack "text"; pages without it skip the font and colour.
        RichTextEditor text = (RichTextEditor) engine.getComponent("text");
        if (text != null) {
            text.setBaseFont(font);
            text.setBaseForeground(color);
        }
    }
}
