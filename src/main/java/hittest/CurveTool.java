/*
 * Draws a locus curve on the canvas and answers hit tests for it, working from a screen-space
 * GeneralPath built from the curve's linked nodes. getCachedPath builds the path lazily, and
 * intersects and render reuse it until an object state change or a space change clears it. These
 * listener callbacks are what keep the cache in step with the model and the view. Proximity is
 * measured in model coordinates against the curve itself, while bounds are converted to screen
 * space and padded.
 */
package hittest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import app.render.BaseRenderer;
import app.render.RenderUtils;
import curves.CurveEnvironment;
import curve.CurveObject;
import locus.Curve;
import locus.LocusNode;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IObjectStateListener;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.SpaceListener;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.LineStyle;

public class CurveTool extends BaseTool 
    implements IObjectStateListener, Renderer, SpaceListener
{
    private static final Log log = LogFactory.getLog(CurveTool.class);

    /**
     * Returned when a point lies outside the curve's padded bounds; the maximum distance ranks it
     * behind any real hit in the same class 2.
     */
    public static final ProximityKey NO_HIT = 
        new ProximityKey(Double.MAX_VALUE, 2);

    /**
     * Screen-space path cache; null means it must be rebuilt on next use.
     */
    private transient GeneralPath path = null;
    private transient Rectangle2D cachedBounds = null;

    /**
     * Creates a curve tool.
     * 
     * @param environment tool environment.
     * @param object canvas object
     */
    public CurveTool(CurveEnvironment environment, ICanvasObject object)
    {
        super(environment, object);
        // Registering here makes every object state callback clear the cached path.
        object.addStateChangeListener(this);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas,
            Rectangle rectangle)
    {
        // The rectangle is tested against the cached path, which is in screen coordinates.
        PathIterator pi = getCachedPath(
            (CurveObject)object, object.getOwner().getSpace()).
                getPathIterator(null);
        float[] first = new float[6];
        float[] current = new float[6];
        boolean hasFirst = false;
        // Only path vertices and control points are tested, not the segments between them, so a
        // curve that crosses the rectangle with no point inside it gives false. A move-to point
        // counts only once a drawing segment follows it, so a lone point inside the rectangle is
        // not a hit.
        while(!pi.isDone())
        {
            switch(pi.currentSegment(current))
            {
            case PathIterator.SEG_CUBICTO:
                if(
                    rectangle.contains(current[0], current[1]) || 
                    rectangle.contains(current[2], current[3]) ||
                    rectangle.contains(current[4], current[5]))
                {
                    return true;
                }
                if(hasFirst && rectangle.contains(first[0], first[1]))
                    return true;
                // The subpath's start point has now been checked, so later segments of the same
                // subpath skip it.
                hasFirst = false;
                break;
            
            case PathIterator.SEG_QUADTO:
                if(
                    rectangle.contains(current[0], current[1]) || 
                    rectangle.contains(current[2], current[3]))
                {
                    return true;
                }
                if(hasFirst && rectangle.contains(first[0], first[1]))
                    return true;
                hasFirst = false;
                break;
            
            case PathIterator.SEG_LINETO:
                if(rectangle.contains(current[0], current[1]))
                    return true;
                if(hasFirst && rectangle.contains(first[0], first[1]))
                    return true;
                hasFirst = false;
                break;
                
            case PathIterator.SEG_MOVETO:
                hasFirst = true;
                System.arraycopy(current, 0, first, 0, 6);
                break;
                
            case PathIterator.SEG_CLOSE:
                break;
            }
            pi.next();
        }
        return false;
    }

    @Override
    public ProximityKey proximityAt(
            ISheet sheet, SketchCanvas canvas, Vector2D point)
    {
        CurveObject object = (CurveObject)this.object;
        // Points outside the curve bounds, grown by the relative factor 0.05, are rejected cheaply
        // before the distance to the curve is computed.
        Rectangle2D bounds = GeometryUtils.growRelative(object.getCurve().getBounds(), 0.05);
        if(bounds.contains(point.x, point.y))
        {
            return new ProximityKey(
                object.getCurve().ldistance(point), 2);
        }
        return NO_HIT;
    }

    public int getProximityClass()
    {
        return 2;
    }

    public void render(ISheet sheet, ICanvasObject target, Graphics2D g, DrawState drawState, ViewContext drawContext)
    {
        CurveObject curve = (CurveObject)object;
        LineStyle style = (LineStyle)curve.getStyle();
        BaseRenderer.applyStyle(drawState, style, g);

        CanvasSpace space = target.getOwner().getSpace();
        Color bg = sheet.getSettings().getBackgroundColor();
        if(!curve.getCurve().isEmpty())
        {
            GeneralPath path = getCachedPath(curve, space);
            // A selected curve that is not being traced is drawn three times. First comes a very
            // thick pass in the selection colour, then a thick round pass in the background colour
            // that hollows it out, and last the normal stroke in the style colour, leaving a
            // selection outline on both sides of the line.
            if(drawState.isSelected() && !drawState.isTracing())
            {
                g.setColor(drawState.toSelectionColor(style.getColor()));
                g.setStroke(RenderUtils.VERY_THICK_STROKE);
                g.draw(path);
                g.setColor(bg);
                g.setStroke(RenderUtils.THICK_ROUND_STROKE);
                g.draw(path);
                g.setColor(style.getColor());
                g.setStroke(RenderUtils.NORMAL_STROKE);
            }
            // When the curve is not selected, this draw uses the stroke set by applyStyle.
            g.draw(path);
        }
    }

    private static GeneralPath buildPath(Curve curve, CanvasSpace space)
    {
        Rectangle2D frame = space.getFrame();
        // Uses non-zero winding, with the curve's size as the initial capacity.
        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, curve.getSize());
        LocusNode node = curve.getFirst();
        while(node != null)
        {
            // Empty nodes are skipped and break the path: the next non-empty node starts a new
            // subpath with moveTo.
            if(!node.isEmpty())
            {
                Vector2D v = node.getVector();
                Point2D p = space.toScreenPoint(v);
                // The screen point is clamped by RenderUtils before its coordinates are narrowed
                // to float.
                RenderUtils.clampToLimit(p);
                LocusNode prev = node.getPrevious();
                if(prev == null || prev.isEmpty())
                    path.moveTo((float)p.getX(), (float)p.getY());
                else
                {
                    // a segment between two outbound nodes is not drawn
                    if(
                        node.getOutboundStatus() != 0 && 
                        prev.getOutboundStatus() != 0)
                    {
                        // Moving instead of drawing lets the path carry on from this node. With
                        // nodes A and B both outbound and C inbound, A to B is skipped but B to C
                        // is drawn.
                        path.moveTo((float)p.getX(), (float)p.getY());
                    }
                    else
                    {
                        if(!frame.contains(v.x, v.y))
                        {
                        }
                        path.lineTo((float)p.getX(), (float)p.getY());
                    }
                }
            }
            node = node.getNext();
        }
        return path;
    }

    public Rectangle2D getBounds(
        ICanvasObject object, ISheet sheet, ViewContext context)
    {
        CurveObject vob = (CurveObject)object;

        CanvasSpace space = object.getOwner().getSpace();
        Rectangle2D bb = vob.getCurve().getBounds();
        
        // Bounds with any coordinate or size beyond 1e18 in magnitude are reported as null instead
        // of being converted to screen space.
        if(Math.abs(bb.getWidth()) > 1e18 || Math.abs(bb.getHeight()) > 1e18
           || Math.abs(bb.getX()) > 1e18 || Math.abs(bb.getY()) > 1e18)
            return null;

        // Infinite bounds are only logged, both before and after conversion; the method still goes
        // on to return them expanded.
        if(GeometryUtils.isInfinite(bb))
            log.error("Borders are infinite:" + bb + ", ob=" + object);

        bb = space.toScreenRect(bb);

        if(GeometryUtils.isInfinite(bb))
            log.error("Borders are infinite:" + bb + ", ob=" + object);

        // The screen rectangle is padded by 23 through GeometryUtils.expand.
        return GeometryUtils.expand(bb, 23);
    }

    private GeneralPath getCachedPath(CurveObject object, CanvasSpace space)
    {
        // The space argument is used only when building. A cached path is returned even for a
        // different space, so a space change must arrive through spaceMoved, spaceResized or
        // transformationChanged to clear it.
        if(path == null)
        {
            path = buildPath(object.getCurve(), space);
            cachedBounds = path.getBounds2D();
        }
        return path;
    }
    
    @Override
    public void cleanup()
    {
        super.cleanup();
        // The tool subscribes to its owner's space events here, and detach unsubscribes it.
        object.getOwner().addSpaceListener(this);
    }

    @Override
    public void detach()
    {
        super.detach();
        object.getOwner().removeSpaceListener(this);
    }

    private void invalidate()
    {
        // Only the path is dropped; the next getCachedPath call rebuilds both the path and its
        // bounds.
        path = null;
    }

    public void objectUidChanged(ICanvasObject object, String oldUid,
            String newUid)
    {
        invalidate();
    }

    public void objectUidChanging(ICanvasObject object, String oldUid,
            String newUid) throws PropertyVetoException
    {
        // no-op
    }

    public void hierarchyChanged(ICanvasObject object)
    {
        invalidate();
    }

    public void objectChanged(ICanvasObject object)
    {
        invalidate();
    }

    /* (non-Javadoc)
     * @see rus.sketchpad.view.SpaceListener#spaceMoved()
     */
    public void spaceMoved()
    {
        invalidate();
    }

    /* (non-Javadoc)
     * @see rus.sketchpad.view.SpaceListener#spaceResized()
     */
    public void spaceResized()
    {
        invalidate();
    }

    /* (non-Javadoc)
     * @see rus.sketchpad.view.SpaceListener#transformationChanged()
     */
    public void transformationChanged()
    {
        invalidate();
    }
}
