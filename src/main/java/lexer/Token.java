package lexer;

/**
 * A lexer token: its character span in the formula text, linked to its neighbours.
 */
public class Token {

    private final int startPos;
    private final int endPos;
    private final Token previous;
    private Token next;

    /** Appends a token after previous (null for the first one). */
    public Token(Token previous, int startPos, int endPos) {
        this.previous = previous;
        this.startPos = startPos;
        this.endPos = endPos;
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

    public Token previousToken() {
        return previous;
    }

    public Token nextToken() {
        return next;
    }
}
