package editor;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.undo.CompoundEdit;

import expression.tree.RootNode;
import formula.FormulaAnalyzer;
import lexer.Token;
import scripting.ExpressionException;

/**
 * A formula document: every edit parses the text again into tokens and a tree (or an error), and
 * the syntax highlighter colours it. Highlighting reshapes the character elements that the edits in
 * the undo history refer to, so an edit reaches the undo listeners together with its highlighting,
 * as one step; highlighting that follows no edit reaches none.
 */
public class AeDocument extends DefaultStyledDocument {
    private final FormulaAnalyzer analyzer = new FormulaAnalyzer();
    private final SyntaxHighlighter highlighter = new SyntaxHighlighter(this);
    private RootNode rootNode;
    private Throwable lastError;
    /**
     * True while refreshView sets attributes; the edits this makes are folded into step or
     * dropped.
     */
    private boolean highlighting = false;
    /**
     * True while insertString or remove is running.
     */
    private boolean editing = false;
    /** The edit being made with its highlighting; null until the edit has happened. */
    private CompoundEdit step;

    public AeDocument() {
        // Parses the empty text, so rootNode and lastError are set from the start.
        parse();
    }

    /** @return the tree of the text, or null when it does not parse */
    public RootNode getRootNode() {
        return rootNode;
    }

    /** @return why the text did not parse, or null */
    public Throwable getLastError() {
        return lastError;
    }

    public SyntaxHighlighter getSyntaxHighlighter() {
        return highlighter;
    }

    public List getTokens() {
        return analyzer.getTokens();
    }

    /**
     * The token whose span, ends included, holds the offset; where two tokens meet, the one before
     * it. Null when the offset is in no token (in spaces, or in an empty text).
     */
    public Token getToken(int offset) {
        for (Iterator i = getTokens().iterator(); i.hasNext();) {
            Token token = (Token) i.next();
            // Ends included, so an offset at a token's end matches it; the first match in token
            // order wins.
            if (token.getStartPos() <= offset && offset <= token.getEndPos()) {
                return token;
            }
        }
        return null;
    }

    /** A name merges with letters or digits typed next to it, so they need a space between. */
    public static boolean needsSpace(Token token) {
        // charAt(0) needs a token of at least one character.
        char first = token.getText().charAt(0);
        return Character.isLetter(first) || first == '_';
    }

    public void insertAt(int offset, String text) throws BadLocationException {
        insertString(offset, text, null);
    }

    /** Parses the text again and highlights it. */
    public void refresh() {
        parse();
        refreshView();
    }

    /** Highlights the text as last parsed. */
    public void refreshView() {
        highlighting = true;
        try {
            highlight();
        } finally {
            highlighting = false;
        }
    }

    protected void highlight() {
        highlighter.highlight();
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        editing = true;
        try {
            super.insertString(offset, text, attributes);
            // Highlighting runs inside the edit, so its attribute changes join the same step.
            refreshView();
        } finally {
            // In finally, so even a failed edit clears editing and hands on the step gathered so
            // far.
            endStep();
        }
    }

    public void remove(int offset, int length) throws BadLocationException {
        editing = true;
        try {
            super.remove(offset, length);
            refreshView();
        } finally {
            endStep();
        }
    }

    /** The text is parsed before the listeners hear of an edit (also of an undone one). */
    protected void fireInsertUpdate(DocumentEvent e) {
        parse();
        super.fireInsertUpdate(e);
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        parse();
        super.fireRemoveUpdate(e);
    }

    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        // An edit's own undoable change opens the step; highlighting alone never opens one.
        if (editing && !highlighting) {
            step = new CompoundEdit();
        }
        if (step != null) {
            step.addEdit(e.getEdit());
        } else if (!highlighting) {
            super.fireUndoableEditUpdate(e);
        }
    }

    private void endStep() {
        editing = false;
        if (step != null) {
            CompoundEdit edit = step;
            // Cleared before firing, so changes the listeners cause are not added to the finished
            // step.
            step = null;
            edit.end();
            super.fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        }
    }

    private void parse() {
        try {
            rootNode = analyzer.parse(getText(0, getLength()));
            lastError = null;
        } catch (ExpressionException e) {
            rootNode = null;
            lastError = e;
        } catch (BadLocationException e) {
            // The range 0 to getLength is always inside the text.
            throw new IllegalStateException(e);
        }
    }
}
