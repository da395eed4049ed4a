package rus.sketchpad.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.IFrameObject;

/**
 * The Swing canvas of one sheet: paints the root frame and keeps the root space fitted to
 * itself.
 */
public class CanvasComponent extends JComponent implements SketchCanvas {
    private final ISheet sheet;
    private final Collection rollovered = new HashSet();
    private final Collection highlighted = new HashSet();

    public CanvasComponent(ISheet sheet) {
        this.sheet = sheet;
        setOpaque(true);
        getSpace().addSpaceListener(new SpaceListener() {
            public void spaceMoved() {
                repaint();
            }

            public void spaceResized() {
                revalidate();
                repaint();
            }

            public void transformationChanged() {
                revalidate();
                repaint();
            }
        });
    }

    public ISheet getSheet() {
        return sheet;
    }

    public JComponent getComponent() {
        return this;
    }

    public CanvasSpace getSpace() {
        return sheet.getRootFrame().getSpace();
    }

    public Collection getRollovered() {
        return rollovered;
    }

    public Collection getHighlighted() {
        return highlighted;
    }

    public boolean isShowHighlighted() {
        return true;
    }

    /** The root frame's model rectangle at the root scale, plus a pixel for the outline. */
    public Dimension getPreferredSize() {
        Rectangle2D frame = getSpace().getFrame();
        double scale = getSpace().getScale();
        return new Dimension((int) Math.ceil(frame.getWidth() * scale) + 1, (int) Math.ceil(frame.getHeight() * scale) + 1);
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        getSpace().setParentFrame(new Rectangle2D.Double(0, 0, width, height));
    }

    public Point2D getViewportCenter() {
        Rectangle r = getVisibleRect();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    public void setViewportCenter(Point2D center) {
        Rectangle r = getVisibleRect();
        r.setLocation((int) (center.getX() - r.width / 2), (int) (center.getY() - r.height / 2));
        scrollRectToVisible(r);
    }

    public void redraw() {
        paintImmediately(getVisibleRect());
    }

    public void setDirty(boolean dirty) {
        if (dirty)
            repaint();
    }

    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.clipRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(sheet.getSettings().getBackgroundColor());
        g.fill(g.getClip());

        DrawState state = new DrawState(g.getClipBounds());
        if (sheet.getWorkbook().getModeSettings().isEditorMode())
            state.setComponentDecorationColor(Color.LIGHT_GRAY);
        IFrameObject root = sheet.getRootFrame();
        root.getFactory().rendererFor(root).render(sheet, root, g, state, this);
        g.dispose();
    }
}
