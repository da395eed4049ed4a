package editor;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import lexer.Token;
import scripting.ExpressionException;

/**
 * Colours the tokens of its document: names registered as symbols get their style, and the token
 * where the text stops parsing is underlined in red. Disabled, it shows the text plain.
 */
public class SyntaxHighlighter {
    /**
     * PLAIN resets all four attributes a highlight can set, so no colour or underline from an
     * earlier pass stays.
     */
    private static final SimpleAttributeSet PLAIN = new SimpleAttributeSet();
    private static final SimpleAttributeSet ERROR = new SimpleAttributeSet();

    static {
        StyleConstants.setForeground(PLAIN, Color.BLACK);
        StyleConstants.setBold(PLAIN, false);
        StyleConstants.setItalic(PLAIN, false);
        StyleConstants.setUnderline(PLAIN, false);
        StyleConstants.setForeground(ERROR, Color.RED);
        StyleConstants.setUnderline(ERROR, true);
    }

    private final AeDocument document;
    /** Style name to its attributes. */
    private final Map styles = new HashMap();
    /** Symbol (a name in the formula) to the name of its style. */
    private final Map symbols = new HashMap();
    private boolean enabled = true;

    SyntaxHighlighter(AeDocument document) {
        this.document = document;
    }

    /** @param fontStyle Font.PLAIN, BOLD, ITALIC or BOLD | ITALIC */
    public void addStyle(String name, Color color, int fontStyle) {
        SimpleAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setForeground(style, color);
        // fontStyle is read as bits, e.g. Font.BOLD | Font.ITALIC makes the style bold and italic.
        StyleConstants.setBold(style, (fontStyle & Font.BOLD) != 0);
        StyleConstants.setItalic(style, (fontStyle & Font.ITALIC) != 0);
        styles.put(name, style);
    }

    public void addSymbol(String symbol, String styleName) {
        symbols.put(symbol, styleName);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Highlights again at once, so disabling takes the colours off straight away.
        document.refreshView();
    }

    /** Sets the attributes of the whole text; it leaves other attributes (an embedded component) alone. */
    void highlight() {
        // Reset on every call, enabled or not.
        document.setCharacterAttributes(0, document.getLength(), PLAIN, false);
        if (!enabled) {
            return;
        }
        for (Iterator i = document.getTokens().iterator(); i.hasNext();) {
            Token token = (Token) i.next();
            // A token that is no symbol, or whose style was never added, yields null and stays
            // plain.
            AttributeSet style = (AttributeSet) styles.get(symbols.get(token.getText()));
            if (style != null) {
                mark(token, style);
            }
        }
        if (document.getLastError() instanceof ExpressionException) {
            int position = ((ExpressionException) document.getLastError()).getPosition();
            Token error = null;
            // Takes the first token starting at or after the position: with tokens at 0, 3 and 6,
            // position 3 marks the token at 3, and a position past 6 marks the last one.
            for (Iterator i = document.getTokens().iterator(); i.hasNext() && (error == null
                    || error.getStartPos() < position);) {
                // the token at the position, or the last one when the text ends too early
                error = (Token) i.next();
            }
            // A text with no tokens gets no error mark.
            if (error != null) {
                mark(error, ERROR);
            }
        }
    }

    void mark(Token token, AttributeSet style) {
        // Length is end minus start: a token from 2 to 5 colours characters 2, 3 and 4.
        document.setCharacterAttributes(token.getStartPos(), token.getEndPos() - token.getStartPos(), style, false);
    }
}
