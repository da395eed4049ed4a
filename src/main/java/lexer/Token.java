package lexer;

/**
 * A lexer token: its text and character span in the formula text, linked to its neighbours.
 */
public class Token {

    private final int startPos;
    private final int endPos;
    private final String text;
    private final Token previous;
    /**
     * This stays null until a later token is built with this one as its previous.
     */
    private Token next;

    /** Appends a token after previous (null for the first one). */
    public Token(Token previous, int startPos, int endPos, String text) {
        this.previous = previous;
        this.startPos = startPos;
        this.endPos = endPos;
        this.text = text;
        if (previous != null) {
            previous.next = this;
        }
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public String getText() {
        return text;
    }

    public Token previousToken() {
        return previous;
    }

    public Token nextToken() {
        return next;
    }

    @Override
    public String toString() {
        return text;
    }
}
