/*
 * Adds bold object names on top of the base highlighting. After the base styles are applied, each
 * token that starts with a letter or underscore and that the names resolver reports as a taken uid
 * is overlaid with bold.
 */
package editor;

import java.util.Iterator;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import lexer.Token;
import names.NameResolver;

/**
 * The document of the expression field: a formula whose names of objects (those its names
 * resolver knows) are shown bold.
 */
public class ExpressionDocument extends AeDocument {
    private static final SimpleAttributeSet OBJECT = new SimpleAttributeSet();

    static {
        StyleConstants.setBold(OBJECT, true);
    }

    private NameResolver namesResolver;

    public NameResolver getNamesResolver() {
        return namesResolver;
    }

    public void setNamesResolver(NameResolver namesResolver) {
        this.namesResolver = namesResolver;
    }

    protected void highlight() {
        super.highlight();
        // With no resolver, or with the highlighter disabled, only the base pass runs, so no name
        // is bolded.
        if (namesResolver == null || !getSyntaxHighlighter().isEnabled()) {
            return;
        }
        for (Iterator i = getTokens().iterator(); i.hasNext();) {
            Token token = (Token) i.next();
            // needsSpace is true just for tokens starting with a letter or '_', so numbers and
            // operators are never looked up.
            if (needsSpace(token) && namesResolver.isUidTaken(token.getText())) {
                getSyntaxHighlighter().mark(token, OBJECT);
            }
        }
    }
}
