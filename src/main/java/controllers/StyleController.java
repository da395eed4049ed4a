/*
 * Applies a line type or a point type to the selected objects. bindCommand binds one command for
 * each LineType and each PointType constant. style() then recovers the kind and the constant from
 * the invoked command's id and keeps only the selected objects whose style fits that kind. It sets
 * the type on each of them through one undo transaction.
 */
package controllers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.LineType;
import rus.sketchpad.view.PointType;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.PointStyle;
import undo.PropertyChangeAction;
import undo.UndoTransaction;

/**
 * The pen style commands ("pen-" and a line type: "pen-dashed") and point style commands
 * ("point-" and a point type: "point-square"): the selected lines, or points, get that line or
 * point type, one undo step.
 */
public class StyleController extends AbstractController {
    public StyleController() {
        super("pen-normal");
    }

    protected void bindCommand() {
        for (int i = 0; i < LineType.values().length; i++) {
            // Ids are made from the enum names in lower case, so style() can map them back with
            // toUpperCase and valueOf.
            bind("pen-" + LineType.values()[i].name().toLowerCase());
        }
        for (int i = 0; i < PointType.values().length; i++) {
            bind("point-" + PointType.values()[i].name().toLowerCase());
        }
    }

    public void style(CommandInvocation event) {
        ISheet sheet = getActiveSheet();
        // Splits at the first dash only: "pen-dashed" gives ["pen", "dashed"] and then
        // LineType.DASHED, and any dash in a type name stays in the second part.
        String[] command = event.getCommand().getId().split("-", 2);
        boolean pen = command[0].equals("pen");
        Object type = pen ? LineType.valueOf(command[1].toUpperCase()) : PointType.valueOf(command[1].toUpperCase());
        List styled = new ArrayList();
        for (Iterator i = sheet.getSelection().list().iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            // Pen commands touch only objects with a LineStyle, and point commands only those with
            // a PointStyle; the rest of the selection is left alone.
            if (pen ? object.getStyle() instanceof LineStyle : object.getStyle() instanceof PointStyle) {
                styled.add(object);
            }
        }
        // When nothing matched, no undo step is made and the canvas is not marked dirty.
        if (styled.isEmpty()) {
            return;
        }
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        for (Iterator i = styled.iterator(); i.hasNext();) {
            transaction.add(new PropertyChangeAction(i.next(), pen ? "style.lineType" : "style.pointType", type));
        }
        transaction.commit(SketchpadResources.formatUndo("undo.style", styled));
        getViewCanvas().setDirty(true);
    }
}
