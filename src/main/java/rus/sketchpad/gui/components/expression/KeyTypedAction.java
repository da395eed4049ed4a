/*
 * Default keymap action for txtExpression and the term editor, which filters each typed character.
 * In validating mode only ALLOWED_CHARACTERS pass. With no active template the text is padded with
 * spaces at token boundaries and inserted through ExpressionPanel.replaceSelection; with an active
 * template it goes to the template controller. Outside validating mode any non-control character
 * is inserted. Other source components get a plain selection replacement under the same character
 * rule.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import editor.AeDocument;
import lexer.Token;

/**
 * Обработка набираемых символов в полях ввода выражения:
 * в режиме проверки пропускаются только разрешенные символы.
 */
class KeyTypedAction extends AbstractAction {
    final ExpressionPanel panel;

    KeyTypedAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.txtExpression) {
            String text = e.getActionCommand();
            // Only the first character of the action command is checked; an empty command would
            // throw here.
            char ch = text.charAt(0);
            if (panel.validatingMode) {
                if (ExpressionPanel.ALLOWED_CHARACTERS.indexOf(ch) >= 0) {
                    if (panel.templates.empty()) {
                        AeDocument document = panel.txtExpression.getAEDocument();
                        int position = panel.txtExpression.getSelectionStart();
                        int endPosition = panel.txtExpression.getSelectionEnd();
                        // Tokens at the selection start and end decide whether padding is needed
                        // on either side.
                        Token token = document.getToken(position);
                        Token nextToken = document.getToken(endPosition);
                        // When typing at a token boundary a space is put before or after the text
                        // if the token before or after requires one, so the inserted character
                        // does not merge with a name.
                        if (token != null && token.getStartPos() == position) {
                            // The previous token is tested only when the selection starts exactly
                            // at a token's start; if it needs a space, typing "5" inserts " 5",
                            // but a typed space is not doubled.
                            token = token.previousToken();
                            if (token != null && AeDocument.needsSpace(token)
                                && (text.length() == 0 || !Character.isWhitespace(text.charAt(0))))
                                text = ' ' + text;
                        }
                        // Mirrors the check above at the selection end, appending a space after
                        // the text.
                        if (nextToken != null && nextToken.getEndPos() == endPosition) {
                            nextToken = nextToken.nextToken();
                            if (nextToken != null && AeDocument.needsSpace(nextToken)
                                && (text.length() == 0 || !Character.isWhitespace(text.charAt(text.length() - 1))))
                                text = text + ' ';
                        }
                        ExpressionPanel.replaceSelection(panel.txtExpression, text);
                    } else {
                        // The unpadded command goes to the template controller.
                        panel.templates.dispatchString(e.getActionCommand());
                    }
                }
            } else {
                // Control characters are ignored here, so keys such as backspace are left to their
                // own bindings.
                if (!Character.isISOControl(ch))
                    ExpressionPanel.replaceSelection(panel.txtExpression, e.getActionCommand());
            }
        } else {
            // The source must be a text component, or the cast throws.
            JTextComponent textComponent = (JTextComponent) e.getSource();
            String text = e.getActionCommand();
            char ch = text.charAt(0);
            // Other editors (the term editor) follow the same character rules.
            if (panel.validatingMode ? ExpressionPanel.ALLOWED_CHARACTERS.indexOf(ch) >= 0
                : !Character.isISOControl(ch)) {
                // No token padding or document refresh is done for these editors.
                textComponent.replaceSelection(e.getActionCommand());
            }
        }
    }
}
