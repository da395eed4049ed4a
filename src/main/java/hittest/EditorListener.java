/*
 * Bridges an inline expression editor to a scalar function object. The editor gets the function's
 * scripting context, and key and mouse events decide when the text is submitted. A valid
 * submission is stored as one undoable property change on the parent tool's object. Keys other
 * than Enter are passed on to that object's controller.
 */
package hittest;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.components.editors.richeditor.EditorAction;
import rus.sketchpad.gui.components.editors.richeditor.EditorCallback;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.view.SketchCanvas;
import function.scalar.ScalarFunctionObject;
import scripting.ScriptExpression;
import controller.ObjectController;
import undo.PropertyChangeAction;
import undo.UndoTransaction;

class EditorListener implements EditorCallback
{
    final ScalarFunctionObject fun;
    final ISheet sheet;
    final SketchCanvas canvas;
    final ExpressionTool parent;

    EditorListener(
        ExpressionTool parent, ScalarFunctionObject fun, ISheet sheet, SketchCanvas canvas)
    {
        this.parent = parent;
        this.fun = fun;
        this.sheet = sheet;
        this.canvas = canvas;
    }

    /**
     * The cast assumes the editor created for this callback is an ExpressionPanel.
     */
    public void editorCreated(JComponent editor)
    {
        ((ExpressionPanel)editor).setScriptingContext(fun.getScriptingContext());
    }

    public void submitted(Object value)
    {
        ScriptExpression exp = (ScriptExpression)value;
        // Invalid expressions are dropped silently: no transaction is started and nothing is
        // applied.
        if(!exp.isValid())
            return;
        UndoTransaction undo = sheet.getUndoManager().beginTransaction(false);

        // Sets the nested property path scriptingContext.scriptSource on the parent tool's object
        // inside one transaction, so a single undo step reverts it.
        undo.add(new PropertyChangeAction(
            parent.object, "scriptingContext.scriptSource", exp));

        undo.commit(SketchpadResources.formatMessage(
            "undo.settext.single", parent.object));
    }

    public void resetted()
    {
    }

    public EditorAction dispatchEvent(KeyEvent event)
    {
        ObjectController controller = parent.object.getController();
        // Enter on key press submits and is not forwarded to the controller; its matching key
        // release still reaches keyReleased.
        if(event.getKeyCode() == KeyEvent.VK_ENTER &&
            event.getID() == KeyEvent.KEY_PRESSED)
        {
            return EditorAction.SUBMIT;
        }
        
        if(event.getID() == KeyEvent.KEY_PRESSED)
            controller.keyPressed(sheet, canvas, event);
        else if(event.getID() == KeyEvent.KEY_RELEASED)
            controller.keyReleased(sheet, canvas, event);
        else if(event.getID() == KeyEvent.KEY_TYPED)
            controller.keyTyped(sheet, canvas, event);

        return EditorAction.IGNORE;
    }

    public EditorAction dispatchEvent(MouseEvent event)
    {
        // Any mouse press submits the current text; all other mouse events are ignored.
        if(event.getID() == MouseEvent.MOUSE_PRESSED)
        {
            return EditorAction.SUBMIT;
        }
        return EditorAction.IGNORE;
    }
}
