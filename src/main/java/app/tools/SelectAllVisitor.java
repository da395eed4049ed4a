/*
 * Appends each visited object to the caller's list when it is actually visible under showHidden
 * and selectable on the tool's active sheet. Objects are added in visit order, and the list is
 * never cleared here.
 */
package app.tools;

import java.util.ArrayList;

import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import visitor.ObjectVisitor;

/**
 * Collects the objects select-all takes: the selectable ones, hidden ones only while shown.
 */
public class SelectAllVisitor implements ObjectVisitor {
    private final SelectTool tool;
    private final boolean showHidden;
    private final ArrayList objects;

    public SelectAllVisitor(SelectTool tool, boolean showHidden, ArrayList objects) {
        this.tool = tool;
        this.showHidden = showHidden;
        this.objects = objects;
    }

    public void visit(ICanvasObject object) {
        // Both tests must pass; the active sheet is asked of the tool at every visit, not fixed
        // when the visitor is built.
        if (object.getVisibility().isActuallyVisible(showHidden)
                && CanvasObjectUtils.isSelectable(object, tool.getActiveSheet())) {
            objects.add(object);
        }
    }
}
