package rus.sketchpad.gui.components;

import java.awt.Insets;

import javax.swing.JEditorPane;

import rallevik.MathHTMLEditorKit;
import rus.sketchpad.gui.mathml.editorkit.MathHTMLDocument;
import rus.sketchpad.view.ViewUtils;

/**
 * A pane that shows rich text (HTML with formulas and object references) on the canvas and in
 * other views: read-only, transparent and without margins, it never takes the focus. Its document shows object
 * values by name and value unless told otherwise.
 */
public class TextComponentPane extends JEditorPane {

    public TextComponentPane() {
        // The kit is set first, so the pane's document is the kit's from then on.
        setEditorKit(new MathHTMLEditorKit());
        setEditable(false);
        // Never focusable, so the keys stay with whatever component had them.
        setFocusable(false);
        // Not opaque, so the canvas behind shows through.
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        ViewUtils.installFormatter(this, ViewUtils.OBJECT_VALUE_FORMAT);
    }

    /** The pane's font and foreground become the base style of its text. */
    public static void updateFontAndColors(TextComponentPane pane) {
        ((MathHTMLDocument) pane.getDocument()).applyStyle(pane.getFont(), pane.getForeground(), null);
    }
}
