package galnovio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.Vector2D;

/** A menu item of the point step: the click is taken on this one curve. */
class CurveChoice extends AbstractAction {
    private final SmartPointTool tool;
    private final IParametricCurveObject curve;
    private final Vector2D point;

    CurveChoice(SmartPointTool tool, IParametricCurveObject curve, Vector2D point) {
        // The menu shows the curve's toString.
        super(curve.toString());
        this.tool = tool;
        this.curve = curve;
        // The click position captured when the menu was built, so the choice acts where the user
        // clicked.
        this.point = point;
    }

    public void actionPerformed(ActionEvent e) {
        tool.handleCurveClick(curve, point);
    }
}
