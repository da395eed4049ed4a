/*
 * Paints a frame object: its decoration, paper background, grid and axes, and the objects it owns.
 * Then come the sheet's selection, rollover and highlight sets for those objects, and finally the
 * frame's outline. The frame's contents are painted between saving the Graphics2D clip and
 * restoring it in a finally block, optionally clipped to the paper rectangle; the outline comes
 * after the restore, so that clip does not cut it. Each pass reuses one DrawState derived for the
 * paper region, with its flags switched before the pass. renderFrame applies the same clipping
 * around a single object's renderer.
 */
package app.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.components.HighlightBorder;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.FrameStyle;

/**
 * FrameRenderer - renderer implementation for IFrameObject
 */
public class FrameRenderer implements Renderer
{
    private static final Log log = LogFactory.getLog(FrameRenderer.class);

    /**
     * Sorts the selected objects before the selection pass, so they are painted in the order this
     * comparator defines; one shared static instance is used.
     */
    public static final Comparator zOrder = new StableZOrderComparator();

    public void render(final ISheet sheet, final ICanvasObject object, final Graphics2D g, final DrawState drawState, final ViewContext viewContext)
    {
        final IFrameObject frameObject = (IFrameObject)object;
        final FrameStyle style = (FrameStyle)frameObject.getStyle();
        final CanvasSpace canvasSpaceI = frameObject.getSpace(); // the frame's own space
        // Passed to the normal pass and checked in the selection and rollover passes; the
        // highlight pass does not check it.
        final boolean showHidden = sheet.getSettings().isShowHidden();

        // frame paper rectangle in screen coordinates
        final Rectangle2D paperRect = canvasSpaceI.toScreenRect(canvasSpaceI.getFrame());


        final Color decorColor = drawState.getComponentDecorationColor();
        final boolean showDecorBorder = (null != decorColor);

        // Painted only when the draw state supplies a color, and before any clip change, so it is
        // not limited to the paper rectangle.
        if(showDecorBorder)
        {
            frameObject.getBorder().paintDecoration(g, decorColor);
        }


        //
        // paint background, center lines, grid, ruler
        //
        final double gridStep = style.getGridStep();

        final Color axisColor = style.getAxisColor();
        final Color axisColorEx = style.getAxisColorEx();

        final Shape origClip = g.getClip();


        try
        {
            if(style.isClipBounds())
            {
                // The paper rectangle is rounded to whole pixels, then intersected in place with
                // the current clip, so the frame never widens the region it may paint. The cast
                // expects that clip to be a Rectangle2D.
                final Rectangle2D.Double clipRect = new Rectangle2D.Double(Math.round(paperRect.getX()), Math.round(paperRect.getY()), Math.round(paperRect.getWidth()), Math.round(paperRect.getHeight()));
                Rectangle2D.intersect(clipRect, (Rectangle2D)origClip, clipRect);

                g.setClip(clipRect);
            }

            if(style.isOpaqueBackground())
            {
                g.setColor(style.getBackgroundColor());
                g.fill(paperRect);
            }

            RenderUtils.drawGrid(g, canvasSpaceI, gridStep,
                                 style.isDrawAxis(), axisColor, style.isDrawAxisEx(), axisColorEx,
                                 style.isDrawTicks(), style.getTicksFont(), style.getTicksColor());


            //
            // paint objects
            //
            final DrawState newDrawState = drawState.forRegion(paperRect);

            // All flags are cleared so the frame's own objects are painted plainly, whatever state
            // the frame itself is drawn in; the same DrawState is then reconfigured for each later
            // pass.
            newDrawState.setHidden(false);
            newDrawState.setRollover(false);
            newDrawState.setHighlighted(false);
            newDrawState.setSelected(false);
            newDrawState.setTracing(false);


            RenderUtils.drawObjects(g, frameObject.getObjects(), showHidden, sheet, viewContext, newDrawState);


            //
            // paint select (don't forget rollover)
            //
            newDrawState.setSelected(true);
            newDrawState.setHidden(false);
            newDrawState.setRollover(false);

            // The selection is copied before sorting, so the sheet's own list stays in its order;
            // the sorted copy is also removed from the rollover set below.
            final List selected = new ArrayList(sheet.getSelection().list());
            Collections.sort(selected, zOrder);

            for(Iterator i = selected.iterator(); i.hasNext();)
            {
                final ICanvasObject selObject = (ICanvasObject)i.next();

                // only objects of this frame
                if((selObject.getOwner() != frameObject) || !selObject.isValid() || !selObject.getVisibility().isActuallyVisible(showHidden))
                    continue;

                // Each object renders inside its own try block, so a Throwable from one renderer
                // is logged and the remaining objects are still painted.
                try
                {
                    selObject.getFactory().rendererFor(selObject).render(
                        sheet, selObject, g, newDrawState, viewContext);
                }
                catch(final Throwable e)
                {
                    log.error("Error in render object " + selObject, e);
                }
            }

            //
            // ROLLOVER
            //
            newDrawState.setSelected(false);
            newDrawState.setHidden(false);
            newDrawState.setRollover(true);

            // Objects that are both selected and rolled over are removed, so they keep the
            // selection look instead of being painted twice. The HashSet copy leaves the view
            // context's collection unchanged and makes the paint order unspecified.
            final Collection rollovered = new HashSet(viewContext.getRollovered());
            rollovered.removeAll(selected);

            for(Iterator i = rollovered.iterator(); i.hasNext();)
            {
                final ICanvasObject rolloverObject = (ICanvasObject)i.next();

                // only objects of this frame
                if((rolloverObject.getOwner() != frameObject) || !rolloverObject.isValid() || !rolloverObject.getVisibility().isActuallyVisible(showHidden))
                    continue;

                try
                {
                    rolloverObject.getFactory().rendererFor(rolloverObject).render(
                        sheet, rolloverObject, g, newDrawState, viewContext);
                }
                catch(final Throwable e)
                {
                    log.error("Error in render object " + rolloverObject, e);
                }
            }


            //
            // HIGHLIGHT
            //
            final Collection highlighted = viewContext.getHighlighted();

            // The whole highlight pass is skipped unless the view context enables it, and, unlike
            // the earlier passes, it makes no visibility check.
            if(viewContext.isShowHighlighted())
            {
                newDrawState.setSelected(false);
                newDrawState.setHidden(false);
                newDrawState.setRollover(false);
                newDrawState.setHighlighted(true);

                for(Iterator i = highlighted.iterator(); i.hasNext();)
                {
                    final ICanvasObject highlightedObject = (ICanvasObject)i.next();

                    // only objects of this frame, hidden ones included
                    if((highlightedObject.getOwner() != frameObject) || !highlightedObject.isValid())
                        continue;

                    try
                    {
                        highlightedObject.getFactory().rendererFor(highlightedObject).render(
                            sheet, highlightedObject, g, newDrawState, viewContext);
                    }
                    catch(final Throwable e)
                    {
                        log.error("Error in render object " + highlightedObject, e);
                    }
                }
            }
        }
        finally
        {
            // Restores the clip even when a pass throws, so later painting on the same Graphics2D
            // is not confined to this frame.
            g.setClip(origClip);
        }

        //
        // draw paper outline, plain or highlighted
        //
        if(style.isDrawBounds())
        {
            // The outline color goes through the incoming draw state's color mapping. Whether the
            // frame itself is highlighted decides between a styled line and a 3-pixel
            // HighlightBorder.
            final Color mappedBordersColor = drawState.mapColor(style.getColor());

            if(!drawState.isHighlighted())
            {
                g.setColor(mappedBordersColor);
                RenderUtils.applyLineStyle(style.getBoundsType(), g);
                g.draw(paperRect);
            }
            else
            {
                HighlightBorder highlightBorder = new HighlightBorder(3, Color.GRAY, mappedBordersColor);
                // HighlightBorder gets no component and integer coordinates truncated from the
                // paper rectangle.
                highlightBorder.paintBorder(
                    null, g, (int)paperRect.getX(), (int)paperRect.getY(), (int)paperRect.getWidth()+3, (int)paperRect.getHeight()+3);
            }
        }
    }

    /**
     * Clips to the frame (if its style asks so) and delegates to the object's renderer.
     */
    public void renderFrame(final ISheet sheet, final IFrameObject frameObject, final ICanvasObject graphic, Graphics2D g, final DrawState drawState, final ViewContext viewContext)
    {
        // Unlike render, no state flags are changed: graphic is drawn with the caller's DrawState.
        final FrameStyle style = (FrameStyle)frameObject.getStyle();
        final CanvasSpace canvasSpaceI = frameObject.getSpace(); // the frame's own space

        // frame paper rectangle in screen coordinates
        final Rectangle2D paperRect = canvasSpaceI.toScreenRect(canvasSpaceI.getFrame());

        final Shape origClip = g.getClip();

        try
        {
            if(style.isClipBounds())
            {
                // Same rounding and in-place intersection with the current clip as in render.
                final Rectangle2D.Double clipRect = new Rectangle2D.Double(Math.round(paperRect.getX()), Math.round(paperRect.getY()), Math.round(paperRect.getWidth()), Math.round(paperRect.getHeight()));
                Rectangle2D.intersect(clipRect, (Rectangle2D)origClip, clipRect);

                g.setClip(clipRect);
            }

            final Renderer renderer = graphic.getFactory().rendererFor(graphic);

            renderer.render(sheet, graphic, g, drawState, viewContext);
        }
        catch(final Throwable e)
        {
            // Any Throwable from the object's renderer is logged rather than propagated, and the
            // finally block still restores the clip.
            log.error("Error in render object " + graphic, e);
        }
        finally
        {
            g.setClip(origClip);
        }
    }

    /**
     * Bounds of the frame's full border, inflated by one unit
     */
    public Rectangle2D getBounds(final ICanvasObject object, final ISheet sheet, final ViewContext viewContext)
    {
        final IFrameObject frameObject = (IFrameObject)object;

        return GeometryUtils.expand(frameObject.getBorder().getFullBorder().getBounds2D(), 1D);
    }
}
