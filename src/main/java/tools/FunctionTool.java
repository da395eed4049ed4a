/*
 * On a select-button press, builds a scalar function at the pressed point. It adds the function,
 * its graph and a filled segment to the frame under the mouse inside one undo transaction. It then
 * sends the function's controller a made-up click so the function opens for editing.
 */
package tools;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import control.MouseUtil;
import curve.CurveObject;
import curves.CurveEnvironment;
import function.scalar.ScalarFunctionComponent;
import function.scalar.ScalarFunctionObject;
import plot.FilledSegment;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.impl.decorative.components.ComponentGlue;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.StyleFactory;
import scripting.ScriptExpression;
import undo.CanvasObjectEdit;
import undo.UndoTransaction;

/**
 * The function tool: a click puts a function f(x) = x there, with its graph and the filled segment
 * under the graph from x = -1 to x = 1, as one undo step, and opens the function for typing its
 * formula.
 */
public class FunctionTool extends BaseCanvasTool {
    public FunctionTool() {
        super("function", "SINGLESELECTION_CURSOR");
    }

    public void mousePressed(MouseEvent e) {
        if (!MouseUtil.isSelectButton(e)) {
            return;
        }
        ISheet sheet = getActiveSheet();
        SketchCanvas canvas = getViewCanvas();
        Point p = e.getPoint();
        IFrame frame = canvas.getFrame(p);
        ScalarFunctionComponent functions = (ScalarFunctionComponent) getApplication().getGlobalFactory()
                .getFactory("component-scalar-function");
        CurveEnvironment curves = (CurveEnvironment) getApplication().getGlobalFactory().getFactory("curve");
        // The formula starts as x, the uid comes from the component for this sheet, and the
        // position is the press point turned into the frame's model coordinates.
        ScalarFunctionObject function = new ScalarFunctionObject(functions, sheet.getScriptingContext(),
                ScriptExpression.fromExpression("x"), functions.generateUid(sheet), frame.getSpace().toModel(p),
                (ComponentStyle) StyleFactory.getInstance().createDefault(ComponentStyle.class), null);
        function.setGlue(new ComponentGlue());
        // One transaction for all three additions, so a single undo removes the function, graph
        // and segment together.
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        add(frame, function, transaction);
        // Order matters: the graph is made from the function and the segment from the graph.
        CurveObject graph = curves.createGraph(sheet, function);
        add(frame, graph, transaction);
        // The -1 and 1 bounds give the x range the filled segment spans.
        FilledSegment segment = curves.createSegment(sheet, graph, -1, 1);
        add(frame, segment, transaction);
        // The commit message is formatted with the new function as its argument.
        transaction.commit(SketchpadResources.formatMessage("undo.create.function", function));
        // the function's own tool opens it for typing, as it does on a click inside
        function.getController().mouseClicked(sheet, canvas, new MouseEvent(canvas.getComponent(),
                MouseEvent.MOUSE_CLICKED, e.getWhen(), InputEvent.BUTTON1_DOWN_MASK, p.x + 1, p.y + 1, 1, false,
                MouseEvent.BUTTON1));
        canvas.setDirty(true);
    }

    /**
     * The object goes into the frame first, and its edit is recorded only once that succeeds. An
     * ObjectException is rethrown unchecked as IllegalStateException.
     */
    private static void add(IFrame frame, ICanvasObject object, UndoTransaction transaction) {
        try {
            frame.addObject(object);
        } catch (ObjectException ex) {
            throw new IllegalStateException(ex);
        }
        transaction.add(new CanvasObjectEdit(frame, object));
    }
}
