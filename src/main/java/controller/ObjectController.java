package controller;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPopupMenu;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.ViewContext;
import undo.UndoTransaction;

/**
 * Per-object input and hit-test controller: receives the canvas events aimed at its object.
 */
public interface ObjectController {
    void mouseClicked(ISheet sheet, SketchCanvas canvas, MouseEvent event);

    void mousePressed(ISheet sheet, SketchCanvas canvas, MouseEvent event);

    void mouseReleased(ISheet sheet, SketchCanvas canvas, MouseEvent event);

    void mouseDragged(ISheet sheet, SketchCanvas canvas, MouseEvent event);

    void mouseMoved(ISheet sheet, SketchCanvas canvas, MouseEvent event);

    /**
     * Wheel and key events get the view context, while mouse events get the canvas.
     */
    void mouseWheelMoved(ISheet sheet, ViewContext view, MouseWheelEvent event);

    void keyTyped(ISheet sheet, ViewContext view, KeyEvent event);

    void keyPressed(ISheet sheet, ViewContext view, KeyEvent event);

    void keyReleased(ISheet sheet, ViewContext view, KeyEvent event);

    /**
     * The object loses the pointer or focus; next is the object that gets it, or null.
     */
    void handleFocusLost(ISheet sheet, SketchCanvas canvas, ICanvasObject next);

    void hoverEntered(ISheet sheet, SketchCanvas canvas, ICanvasObject previous, UndoTransaction transaction);

    /**
     * Adds items to the menu it is given instead of building one.
     */
    void fillPopupMenu(ISheet sheet, SketchCanvas canvas, MouseEvent event, JPopupMenu menu);

    /**
     * How near the screen point is to the object; a higher class wins, then a smaller distance.
     */
    ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Point point);

    /**
     * True if any part of the object lies in the rectangle.
     */
    boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle rectangle);

    String getTooltip();

    void cleanup();

    void detach();
}
