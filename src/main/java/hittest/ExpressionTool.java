/*
 * Border tool for scalar function objects whose script source is an expression. After the usual
 * click handling, a single left click on the border consumes the event. It then launches the rich
 * editor over the border with the object's style and script source, and an EditorListener receives
 * the result. Cursor resets show a text cursor.
 */
package hittest;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import adapters.BorderAdapter;
import adapters.StyleAdapter;
import function.scalar.ScalarFunctionComponent;
import function.scalar.ScalarFunctionObject;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.components.editors.richeditor.RichEditorLauncher;
import rus.sketchpad.gui.dialogs.ObjectDialogHolder;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.styles.ComponentStyle;
import scripting.ScriptType;

public class ExpressionTool extends BorderTool {

    public ExpressionTool(ScalarFunctionComponent factory, ScalarFunctionObject shape) {
        super(factory, shape);
    }

    @Override
    public void mouseClicked(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        super.mouseClicked(sheet, canvas, event);
        ComponentBorder shape = getComponentBorder();
        Point pt = event.getPoint();
        ScalarFunctionObject function = (ScalarFunctionObject) object;
        // Needs exactly one left click on the border of an EXPRESSION script. Other script types
        // get only the base click handling.
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 1 && shape.isOnBorder(pt)
            && function.getScriptingContext().getScriptSource().getType() == ScriptType.EXPRESSION) {
            event.consume();
            EditorListener el = new EditorListener(this, function, sheet, canvas);
            RichEditorLauncher.create(new BorderAdapter(shape), new StyleAdapter((ComponentStyle) getCanvasObject().getStyle()), new ObjectDialogHolder(object), function.getScriptingContext().getScriptSource(), canvas, sheet.getWorkbook().getApplication(), sheet, el).setDispatchLastEvent(true);
        }
    }

    @Override
    protected void resetCursor() {
        // Every resetCursor call in BorderTool lands here, so setDefaultCursorName has no visible
        // effect on this tool.
        activeCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
}
