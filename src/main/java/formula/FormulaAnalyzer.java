/*
 * Turns formula text into a node tree in three stages: tokenize splits the text into linked
 * Tokens, checkBrackets pairs the brackets, then recursive descent through sum, product, unary and
 * primary builds the nodes. The parser state is the token list, a cursor index into it, and the
 * text length, which is the error position when the input runs out. parse resets all three, so an
 * instance handles one text at a time. at, peek, next and expect move the cursor, and each node
 * records its first and last token.
 */
package formula;

import java.util.ArrayList;
import java.util.List;

import ast.NodeType;
import ast.Operator;
import expression.tree.ArgumentListNode;
import expression.tree.BinaryOpNode;
import expression.tree.BracketsNode;
import expression.tree.ConstantNode;
import expression.tree.EmptyNode;
import expression.tree.ExpressionNode;
import expression.tree.FunctionCallNode;
import expression.tree.RootNode;
import expression.tree.UnaryOpNode;
import expression.tree.VariableNode;
import lexer.Token;
import scripting.ExpressionException;

/**
 * Parses formula text into the expression tree. The formula has numbers (',' or '.' before the
 * fraction), "strings", names (constants such as π and e, variables, object names), function
 * calls with ';'-separated arguments, brackets, unary minus and plus, and the operators
 * + - * / % and ^ (the power binds tightest and to the right, so -x^2 is -(x^2)).
 */
public class FormulaAnalyzer {

    /**
     * primary uses these to report a missing operand rather than an unexpected token.
     */
    private static final String OPERATORS = "+-*/%^();";

    /** The tokens of the last parsed text, kept also when it did not parse. */
    private List tokens = new ArrayList();
    /**
     * Position of the next unread token in tokens.
     */
    private int index;
    /**
     * Length of the text last parsed; errors found after the last token are placed here.
     */
    private int length;

    public RootNode parse(String text) throws ExpressionException {
        tokens = tokenize(text);
        index = 0;
        length = text.length();
        // Bracket errors come before any parsing, so "(a" reports the '(' instead of a missing
        // ')'.
        checkBrackets();
        if (tokens.isEmpty()) {
            // Empty or whitespace-only text gives an empty node without start or end tokens.
            return new RootNode(new EmptyNode(), null, null);
        }
        ExpressionNode node = sum();
        // Tokens left after a complete sum are rejected, e.g. "a b" reads a and then reports
        // "Unexpected 'b'".
        if (index < tokens.size()) {
            throw error("Unexpected '" + peek() + "'");
        }
        return new RootNode(node, (Token) tokens.get(0), (Token) tokens.get(tokens.size() - 1));
    }

    /** @return the tokens of the last parse, linked in text order */
    public List getTokens() {
        return tokens;
    }

    /** Names are letters, digits and '_' after a letter; any other character is a token itself. */
    private static List tokenize(String text) {
        List result = new ArrayList();
        Token last = null;
        int i = 0;
        while (i < text.length()) {
            char ch = text.charAt(i);
            int start = i++;
            if (Character.isWhitespace(ch)) {
                continue;
            }
            // A number run takes digits, ',' and '.' in any mix, so "1,2.3" is one token that
            // number later rejects.
            if (Character.isDigit(ch) || ch == ',' || ch == '.') {
                while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == ','
                        || text.charAt(i) == '.')) {
                    i++;
                }
            } else if (Character.isLetter(ch) || ch == '_') {
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                    i++;
                }
            } else if (ch == '"') {
                // The loop consumes the closing quote; without one the token runs to the end of
                // the text, which primary reports.
                while (i < text.length() && text.charAt(i++) != '"') {
                }
            }
            // The previous token is passed to each new one, linking them in text order.
            last = new Token(last, start, i, text.substring(start, i));
            result.add(last);
        }
        return result;
    }

    /** Reports the first bracket without its pair before the formula itself is read. */
    private void checkBrackets() throws ExpressionException {
        // Used as a stack of the '(' tokens still open.
        List open = new ArrayList();
        for (int i = 0; i < tokens.size(); i++) {
            Token token = (Token) tokens.get(i);
            if (token.getText().equals("(")) {
                open.add(token);
            } else if (token.getText().equals(")")) {
                if (open.isEmpty()) {
                    throw new ExpressionException("Unbalanced ')'", token.getStartPos());
                }
                open.remove(open.size() - 1);
            }
        }
        if (!open.isEmpty()) {
            // The innermost bracket still open is reported; in "((a)" that is the first '('.
            throw new ExpressionException("Unbalanced '('", ((Token) open.get(open.size() - 1)).getStartPos());
        }
    }

    private ExpressionNode sum() throws ExpressionException {
        ExpressionNode node = product();
        // Folding into node makes the operators left-associative: "a-b-c" is (a-b)-c.
        while (at("+") || at("-")) {
            Operator op = next().getText().equals("+") ? Operator.PLUS : Operator.MINUS;
            node = new BinaryOpNode(op, node, product());
        }
        return node;
    }

    private ExpressionNode product() throws ExpressionException {
        ExpressionNode node = unary();
        while (at("*") || at("/") || at("%")) {
            String op = next().getText();
            node = new BinaryOpNode(op.equals("*") ? Operator.MUL : op.equals("/") ? Operator.DIV : Operator.MOD,
                    node, unary());
        }
        return node;
    }

    private ExpressionNode unary() throws ExpressionException {
        // Signs nest, so "--a" gives two UnaryOpNodes, each spanning from its sign to the
        // operand's end token.
        if (at("-") || at("+")) {
            Token sign = next();
            ExpressionNode operand = unary();
            return new UnaryOpNode(operand, sign.getText().equals("-"), sign, operand.getEndToken());
        }
        ExpressionNode node = primary();
        // Only a primary stands on the left, but the right side is a unary, so 2^3^2 is 2^(3^2)
        // and 2^-1 parses.
        if (at("^")) {
            next();
            node = new BinaryOpNode(Operator.POW, node, unary());
        }
        return node;
    }

    private ExpressionNode primary() throws ExpressionException {
        // The text ended where an operand was needed, as in "1+".
        if (index >= tokens.size()) {
            throw new ExpressionException("Operand expected", length);
        }
        Token token = next();
        String text = token.getText();
        char ch = text.charAt(0);
        if (ch == '(') {
            ExpressionNode operand = sum();
            return new BracketsNode(operand, token, expect(")"));
        }
        if (ch == '"') {
            // A lone '"' at the end is a one-character token that passes endsWith, so the length
            // check catches it.
            if (text.length() < 2 || !text.endsWith("\"")) {
                throw new ExpressionException("Unclosed string", token.getStartPos());
            }
            return new ConstantNode(NodeType.STRING, text.substring(1, text.length() - 1), token, token);
        }
        if (Character.isDigit(ch) || ch == ',' || ch == '.') {
            return new ConstantNode(NodeType.NUMBER, number(token), token, token);
        }
        if (Character.isLetter(ch) || ch == '_') {
            // A name followed by '(' is a call; otherwise it is a variable.
            if (!at("(")) {
                return new VariableNode(text, token, token);
            }
            Token open = next();
            List arguments = new ArrayList();
            // "f()" gives an empty argument list.
            if (!at(")")) {
                arguments.add(sum());
                while (at(";")) {
                    next();
                    arguments.add(sum());
                }
            }
            Token close = expect(")");
            return new FunctionCallNode(text, new ArgumentListNode(arguments, open, close), token, close);
        }
        // Steps back so the error points at this token: "*2" gives "Operand expected" at '*', "()"
        // at ')', and "#" gives "Unexpected '#'".
        index--;
        throw error(OPERATORS.indexOf(ch) >= 0 ? "Operand expected" : "Unexpected '" + text + "'");
    }

    /** A whole number is an Integer, any other a Double. */
    private static Number number(Token token) throws ExpressionException {
        String text = token.getText().replace(',', '.');
        try {
            // At most nine digits keeps Integer.valueOf within int range; "1000000000" has ten and
            // becomes the Double 1.0E9, while "1,5" becomes 1.5.
            if (text.indexOf('.') < 0 && text.length() < 10) {
                return Integer.valueOf(text);
            }
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            // Runs such as "." or "1.2.3" end here, reported with the token's own text.
            throw new ExpressionException("Bad number '" + token.getText() + "'", token.getStartPos());
        }
    }

    private boolean at(String text) {
        return index < tokens.size() && ((Token) tokens.get(index)).getText().equals(text);
    }

    private Token peek() {
        return (Token) tokens.get(index);
    }

    private Token next() {
        return (Token) tokens.get(index++);
    }

    private Token expect(String text) throws ExpressionException {
        if (!at(text)) {
            // At the end of the tokens peek has nothing to read, so the text length is used as the
            // position.
            throw index < tokens.size() ? error("'" + text + "' expected")
                    : new ExpressionException("'" + text + "' expected", length);
        }
        return next();
    }

    private ExpressionException error(String message) {
        return new ExpressionException(message, peek().getStartPos());
    }
}
