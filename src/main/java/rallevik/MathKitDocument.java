/*
 * Builds a math-aware HTML document from a style sheet that drops unknown tags and applies the
 * given font and colour.
 */
package rallevik;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.html.StyleSheet;

import rus.sketchpad.gui.mathml.editorkit.MathHTMLDocument;

class MathKitDocument extends MathHTMLDocument {
    MathKitDocument(StyleSheet ss, Font f, Color c) {
        super(ss);
        setPreservesUnknownTags(false);


        applyStyle(f, c, null);
    }
}
