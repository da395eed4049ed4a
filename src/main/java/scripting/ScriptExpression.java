package scripting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.EmptyStatement;
import org.mozilla.javascript.ast.Name;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.ObjectProperty;
import org.mozilla.javascript.ast.PropertyGet;

import formula.FormulaAnalyzer;
import formula.javascript.ExpressionPrinter;
import lexer.Token;
import persistence.Persistent;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The source of a script: its text and its language. It is immutable: renaming makes a new one.
 * The names in it are the identifiers of a formula, and the identifiers of a JavaScript text other
 * than property names (the "x" of "a.x").
 */
public class ScriptExpression implements Persistent {
    private final ScriptType type;
    private final String source;

    public ScriptExpression(ScriptType type, String source) {
        this.type = type;
        this.source = source;
    }

    /** A JavaScript source. */
    public ScriptExpression(String source) {
        this(ScriptType.JAVA_SCRIPT, source);
    }

    public static ScriptExpression fromExpression(String expression) {
        return new ScriptExpression(ScriptType.EXPRESSION, expression);
    }

    /** Reads what save wrote into the node. */
    public static ScriptExpression read(DataReader reader) throws DataException {
        // A missing type reads as JavaScript and a missing source as empty text. The result of an
        // empty node is not valid.
        return new ScriptExpression((ScriptType) reader.getNode("script-type").getValue(ScriptType.JAVA_SCRIPT),
                reader.getNode("source").getString(""));
    }

    public String getTypeID() {
        return "script-expression";
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("script-type").put(type);
        writer.createNode("source").putString(source);
    }

    public ScriptType getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    /**
     * The text in the language asked for; a formula converts to JavaScript, a script has no
     * formula form.
     */
    public String toSource(ScriptType to) throws ExpressionException {
        // The text is returned without parsing, even when it would not parse.
        if (to == type) {
            return source;
        }
        if (to == ScriptType.JAVA_SCRIPT) {
            // A formula that does not parse fails here with its own position.
            return ExpressionPrinter.print(new FormulaAnalyzer().parse(source));
        }
        // The offset is 0 because the failure is not at any place in the text.
        throw new ExpressionException("A script has no formula form", 0);
    }

    /** True when the text parses in its language and has a statement: an empty text has none. */
    public boolean isValid() {
        try {
            // Only top-level statements count. Empty text, or text of only ";", has none other
            // than EmptyStatement.
            for (Node statement : parseJavaScript(toSource(ScriptType.JAVA_SCRIPT))) {
                if (!(statement instanceof EmptyStatement)) {
                    return true;
                }
            }
            return false;
        } catch (ExpressionException e) {
            return false;
        }
    }

    /** The names the text uses, in order. */
    public Set getNames() throws ExpressionException {
        // First-use order, each name once: "a + b * a" gives a, b.
        Set names = new LinkedHashSet();
        for (Iterator i = identifiers().iterator(); i.hasNext();) {
            int[] at = (int[]) i.next();
            names.add(source.substring(at[0], at[1]));
        }
        return names;
    }

    /** The same script with each name that is a key of the map replaced by its value. */
    public ScriptExpression replaceNames(Map oldToNew) throws ExpressionException {
        StringBuilder text = new StringBuilder(source);
        List identifiers = identifiers();
        // from the end, so the earlier positions stay where they are
        for (int i = identifiers.size() - 1; i >= 0; i--) {
            int[] at = (int[]) identifiers.get(i);
            // Keys are looked up by the name's text, and values are written through toString. For
            // JavaScript, {a: b} turns "a.a + a" into "b.a + b".
            Object name = oldToNew.get(source.substring(at[0], at[1]));
            if (name != null) {
                text.replace(at[0], at[1], name.toString());
            }
        }
        // A new expression of the same type; this one is left unchanged.
        return new ScriptExpression(type, text.toString());
    }

    /** The start and end of each name in the text, in text order. */
    private List identifiers() throws ExpressionException {
        final List result = new ArrayList();
        if (type == ScriptType.EXPRESSION) {
            FormulaAnalyzer analyzer = new FormulaAnalyzer();
            analyzer.parse(source);
            for (Iterator i = analyzer.getTokens().iterator(); i.hasNext();) {
                Token token = (Token) i.next();
                // In a formula, only tokens that start with a letter or '_' are names; numbers and
                // operators are skipped.
                if (Character.isLetter(token.getText().charAt(0)) || token.getText().charAt(0) == '_') {
                    result.add(new int[] {token.getStartPos(), token.getEndPos()});
                }
            }
        } else {
            parseJavaScript(source).visit(new NodeVisitor() {
                public boolean visit(AstNode node) {
                    AstNode parent = node.getParent();
                    // Excluded are the property after a dot and the key of an object literal, such
                    // as the x of {x: 1}.
                    if (node instanceof Name
                            && !(parent instanceof PropertyGet && ((PropertyGet) parent).getProperty() == node)
                            && !(parent instanceof ObjectProperty && ((ObjectProperty) parent).getLeft() == node)) {
                        int start = node.getAbsolutePosition();
                        result.add(new int[] {start, start + node.getLength()});
                    }
                    return true;
                }
            });
            // Names are sorted by start so replaceNames can walk them back to front. The visitor's
            // order is not relied on.
            result.sort((a, b) -> ((int[]) a)[0] - ((int[]) b)[0]);
        }
        return result;
    }

    private static AstNode parseJavaScript(String text) throws ExpressionException {
        try {
            return new Parser(new CompilerEnvirons()).parse(text, "script", 1);
        } catch (RhinoException e) {
            // An unknown column is passed on as 0, and details() gives the message without the
            // source position.
            throw new ExpressionException(e.details(), Math.max(0, e.columnNumber()));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof ScriptExpression && ((ScriptExpression) obj).type == type
                && ((ScriptExpression) obj).source.equals(source);
    }

    public int hashCode() {
        // Equal expressions share their source, so hashing the source alone agrees with equals.
        return source.hashCode();
    }

    public String toString() {
        return source;
    }
}
