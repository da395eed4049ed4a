package tools;

import java.awt.event.MouseEvent;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;

/**
 * The info tool: the status line shows the kind and label of the object under the mouse, with
 * the coordinates of a point, or the centre and radius of a circle or arc.
 */
public class InfoTool extends BaseCanvasTool {
    public InfoTool() {
        super("info", "DEFAULT_CURSOR");
    }

    /**
     * The status follows every mouse move. With nothing under the mouse, it goes back to the
     * tool's hint.
     */
    public void mouseMoved(MouseEvent e) {
        ICanvasObject object = objectAt(e.getPoint());
        if (object == null) {
            showStatus(SketchpadResources.getString("commands.info.description"));
        } else if (object instanceof IPointObject) {
            Vector2D v = ((IPointObject) object).getVector();
            showStatus(SketchpadResources.formatMessage("info.point", object, v.x, v.y));
        } else if (object instanceof IArcObject) {
            IArcObject arc = (IArcObject) object;
            showStatus(SketchpadResources.formatMessage("info.circle", object, arc.getCenter().x, arc.getCenter().y,
                    arc.getRadius()));
        } else {
            // Any other object shows only what its message formats, without coordinates.
            showStatus(SketchpadResources.formatMessage("info.object", object));
        }
    }
}
