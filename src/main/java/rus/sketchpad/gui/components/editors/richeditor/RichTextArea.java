package rus.sketchpad.gui.components.editors.richeditor;

import javax.swing.JTextArea;

import names.NameResolver;

/**
 * A text area of several lines whose text may name the sheet's objects through its resolver.
 */
public class RichTextArea extends JTextArea {
    private NameResolver namesResolver;

    public RichTextArea() {
        // Three rows set the preferred height. Without word wrap, lines break at any character.
        setRows(3);
        setLineWrap(true);
    }

    public NameResolver getNamesResolver() {
        return namesResolver;
    }

    public void setNamesResolver(NameResolver namesResolver) {
        this.namesResolver = namesResolver;
    }
}
