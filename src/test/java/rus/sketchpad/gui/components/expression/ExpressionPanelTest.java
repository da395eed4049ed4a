/*
 * Drives the calculator panel on the Swing event thread. Characters go to the text field's keymap
 * default action, and key strokes go through its input and action maps. Buttons are pressed with
 * doClick, and functions come from the math list, whose template argument is typed and then
 * confirmed with Enter. Each test runs the panel's launcher, takes the newest frame, and disposes
 * of it afterwards. The checks cover the parsed text, its colouring, the error tooltip, the
 * JavaScript form shown in advanced mode, undo and redo, filtering of typed characters, and the
 * symbol palette.
 */
package rus.sketchpad.gui.components.expression;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import scripting.ExpressionException;

/** The calculator as ExpressionPanel.main builds it, driven through its keymaps, keys and lists. */
public class ExpressionPanelTest {
    /**
     * The newest frame when each test starts, taken to be the one the launcher opened.
     */
    private JFrame frame;
    private ExpressionPanel panel;

    @Before
    public void start() throws Exception {
        // Resources and the form binder are initialised first, so they are ready when the launcher
        // builds the panel.
        SketchpadResources.loadResources("resources/message_resources", "resources/icon_resources");
        SwixmlBinder.init();
        SwingUtilities.invokeAndWait(new Launcher());
        Frame[] frames = Frame.getFrames();
        // The last frame in Frame.getFrames is taken as the launcher's window, and its first
        // content component is the panel.
        frame = (JFrame) frames[frames.length - 1];
        panel = (ExpressionPanel) frame.getContentPane().getComponent(0);
    }

    @After
    public void stop() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    /** Runs the test's steps on the event thread, as the user's events would be. */
    private void edt(final ThrowingRunnable steps) throws Exception {
        // A one-element array carries any failure out of the event-thread runnable, so it is
        // rethrown on the test thread with its own type rather than wrapped in an
        // InvocationTargetException.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    steps.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        // Errors, assertion failures among them, are rethrown as they are; any other failure must
        // be an Exception, because the steps may throw only Exceptions or Errors.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw (Exception) failure[0];
        }
    }

    /**
     * Like Runnable, but it allows checked exceptions, so test bodies can be lambdas that throw.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Characters typed into the component, as its keymap takes them. */
    private static void type(JTextComponent c, String chars) {
        // Each character is passed as the command string to the keymap's default action, as a
        // typed key would be, so any filtering in that action applies.
        for (int i = 0; i < chars.length(); i++) {
            c.getKeymap().getDefaultAction().actionPerformed(
                    new ActionEvent(c, ActionEvent.ACTION_PERFORMED, String.valueOf(chars.charAt(i))));
        }
    }

    /** A key stroke ("ENTER", "control Z") as the component's input map binds it. */
    private static void key(JTextComponent c, String stroke) {
        // The stroke is resolved through the WHEN_FOCUSED input map to an action name, and that
        // name through the action map to the action that is run.
        Object name = c.getInputMap().get(KeyStroke.getKeyStroke(stroke));
        c.getActionMap().get(name).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
    }

    /** The form's button of the action. */
    private void click(Action action) {
        button(panel, action).doClick();
    }

    /**
     * Searches nested containers depth first for the first button bound to this exact action; null
     * means none was found.
     */
    private static AbstractButton button(Container c, Action action) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && ((AbstractButton) child).getAction() == action) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, action) != null) {
                return button((Container) child, action);
            }
        }
        return null;
    }

    private Color colourAt(int offset) {
        // Reads the foreground colour of the character element at the offset, which is where the
        // highlighting shows.
        return StyleConstants.getForeground(panel.txtExpression.getAEDocument().getCharacterElement(offset).getAttributes());
    }

    /** Chooses the function in the math list, which opens its template. */
    private void template(String name) {
        // Every item is checked, so the last item whose text starts with the name and an opening
        // bracket is the one chosen; selecting it opens the template.
        for (int i = 0; i < panel.cmbMathFunctions.getItemCount(); i++) {
            if (panel.cmbMathFunctions.getItemAt(i).toString().startsWith(name + "(")) {
                panel.cmbMathFunctions.setSelectedIndex(i);
            }
        }
    }

    /** Chooses the function in the math list and types its argument into the template. */
    private void function(String name, String argument) {
        template(name);
        type(panel.txtExpression, argument);
        // Enter confirms the template and puts the finished function into the expression.
        key(panel.txtExpression, "ENTER");
    }

    @Test
    public void formulaTypedWithKeysKeypadAndListIsHighlightedAndShownAsJavaScript() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "2*(3+");
            // After 2*( 3+ is typed, sin(1) is inserted, and the pressedRBR button supplies the
            // final closing bracket.
            function("sin", "1");
            click(panel.pressedRBR);
            assertEquals("2*(3+sin(1))", panel.getExpression());
            assertTrue(panel.isExpressionParsed());
            // Offset 6 is the i in sin (offset 0 is the 2 and offset 5 is the s), so the function
            // name is coloured blue.
            assertEquals(Color.BLUE, colourAt(6));
            panel.btnAdvancedMode.doClick();
            assertTrue(panel.isJsSet());
            // The JavaScript form maps sin to Math.sin, pads the brackets with the exact spaces
            // shown and ends with a semicolon.
            assertEquals("2*( 3+Math.sin( 1 )  );", panel.jsEditor.getScript());
        });
    }

    @Test
    public void functionFromTheListLandsAtTheCaret() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "+1");
            // With the caret at 0, before +1, the function goes in front.
            panel.txtExpression.setCaretPosition(0);
            function("sqrt", "4");
            assertEquals("sqrt(4)+1", panel.getExpression());
            // The caret ends just after sqrt(4), at offset 7, before +1.
            assertEquals(7, panel.txtExpression.getCaretPosition());
        });
    }

    @Test
    public void unbalancedBracketIsReportedAtIt() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "(1+");
            assertFalse(panel.isExpressionParsed());
            // The error position 0 is that of the opening bracket that has no partner.
            assertEquals(0, ((ExpressionException) panel.getLastError()).getPosition());
            assertEquals(Color.RED, colourAt(0));
            assertEquals("Unbalanced '('", panel.txtExpression.getToolTipText(null));
        });
    }

    @Test
    public void reclickingTheActiveModeChangesNothing() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "1+2");
            // Basic mode is already active, so clicking it leaves the text as it is.
            panel.btnBasicMode.doClick();
            assertEquals("1+2", panel.getExpression());
            panel.btnAdvancedMode.doClick();
            panel.jsEditor.setText("3;");
            // A second click on the advanced button while in advanced mode keeps the hand-edited
            // script instead of rebuilding it from 1+2.
            panel.btnAdvancedMode.doClick();
            assertEquals("3;", panel.jsEditor.getScript());
            // nor does staying in computable mode
            panel.setComputableMode(true);
            assertTrue(panel.isJsSet());
            assertEquals("3;", panel.jsEditor.getScript());
        });
    }

    @Test
    public void undoAndRedoStepThroughEditsNotModeSwitches() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "1+");
            function("cos", "2");
            panel.btnAdvancedMode.doClick();
            panel.btnBasicMode.doClick();
            // Switching to advanced mode and back left the text as it was.
            assertEquals("1+cos(2)", panel.getExpression());
            key(panel.txtExpression, "control Z");
            // The first undo removes the whole function insertion as one edit, and the second
            // removes the typed +, so the mode switches added no undo steps.
            assertEquals("1+", panel.getExpression());
            key(panel.txtExpression, "control Z");
            assertEquals("1", panel.getExpression());
            key(panel.txtExpression, "control Y");
            key(panel.txtExpression, "control Y");
            assertEquals("1+cos(2)", panel.getExpression());
            // Redo leaves the restored text parsed.
            assertTrue(panel.isExpressionParsed());
        });
    }

    @Test
    public void validatingModeLetsOnlyCalculatorCharactersIn() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "1a+");
            // In validating mode the letter a is refused, while the digit and the operator get in.
            assertEquals("1+", panel.getExpression());
            // Choosing the item at index 1 opens a template whose text field sits three containers
            // deep inside the expression field.
            panel.cmbMathFunctions.setSelectedIndex(1);
            JTextComponent term = (JTextComponent) ((Container) ((Container) panel.txtExpression.getComponent(0)).getComponent(0)).getComponent(0);
            type(term, "b2");
            assertEquals("2", term.getText());
            // With validation off, the same letter is let in and appended after 2.
            panel.setValidatingMode(false);
            type(term, "b");
            assertEquals("2b", term.getText());
        });
    }

    @Test
    public void typedCharacterKeepsApartFromTheNameAfterIt() throws Exception {
        edt(() -> {
            panel.setExpression("2*x");
            panel.txtExpression.setCaretPosition(2);
            // The 3 is typed at offset 2, just before x, and gets a space after it, so it does not
            // join x into one name.
            type(panel.txtExpression, "3");
            assertEquals("2*3 x", panel.getExpression());
            panel.setExpression("a+b");
            panel.txtExpression.select(0, 2);
            // Typing over the selected a+ leaves 4 in front of b, again with a space between them.
            type(panel.txtExpression, "4");
            assertEquals("4 b", panel.getExpression());
        });
    }

    @Test
    public void symbolPaletteInsertsASymbol() throws Exception {
        edt(() -> {
            panel.setValidatingMode(false);
            // The palette opens from its button, and its first item inserts a symbol with a space
            // on each side.
            click(panel.pressedInsertSymbol);
            ((JMenuItem) panel.symbolsPalette.getComponent(0)).doClick();
            assertEquals(" \u03b1 ", panel.getExpression());
        });
    }

    @Test
    public void undoAndRedoStepBackAndForthOverADeletionAndATemplate() throws Exception {
        edt(() -> {
            type(panel.txtExpression, "2*(3+4)");
            key(panel.txtExpression, "control A");
            // Selecting everything and deleting it empties the field in one edit.
            key(panel.txtExpression, "BACK_SPACE");
            // The sin template is filled with the pressedPi button and the typed /2, then
            // confirmed with Enter.
            template("sin");
            click(panel.pressedPi);
            type(panel.txtExpression, "/2");
            key(panel.txtExpression, "ENTER");
            // Trace: the first undo takes back the confirmed template and leaves the field empty,
            // and the second restores the deleted text. Redo deletes it again, and the second redo
            // brings back the completed template, so the template counts as a single step.
            String[] keys = {"control Z", "control Z", "control Y", "control Y"};
            String[] texts = {"", "2*(3+4)", "", "sin(\u03c0/2)"};
            for (int i = 0; i < keys.length; i++) {
                key(panel.txtExpression, keys[i]);
                // the field is laid out again, as the next paint would do
                panel.txtExpression.getUI().getRootView(panel.txtExpression).setSize(400, 30);
                assertEquals(texts[i], panel.getExpression());
            }
        });
    }
}
