/*
 * Static drawing helpers: fixed strokes and colours, a z-order comparator and image observer,
 * stroke choice by line type, a per-object hatch texture, a coordinate grid with axes and labels,
 * the main object drawing pass and point clamping. drawObjects is where visibility filtering,
 * z-order sorting and renderer lookup meet. drawGrid works in canvas coordinates and maps each
 * point to the view through CanvasSpace.toViewPoint.
 */
package app.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.LineType;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.ViewContext;

public class RenderUtils
{
  /**
   * The limit used by clampToLimit spans -50000 to 50000 on both axes.
   */
  private static final Rectangle2D DEFAULT_BOUNDS = new Rectangle2D.Double( -50000, -50000, 100000, 100000 );

  public static final Stroke THIN_STROKE = new BasicStroke( 0.4f );
  public static final Stroke NORMAL_STROKE = new BasicStroke( 1 );
  public static final Stroke ROUND_STROKE_2 = new BasicStroke( 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND );
  public static final Stroke THICK_ROUND_STROKE = new BasicStroke( 3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND );
  public static final Stroke VERY_THICK_STROKE = new BasicStroke( 6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND );
  public static final Stroke THICK_STROKE = new BasicStroke( 3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER );
  /**
   * Dash arrays are on/off lengths: DASHED alternates 4 and 4 and starts 2 into the pattern,
   * DOTTED is 1 on and 2 off, and DASH_DOTTED is a 1-long dot, a 3 gap, a 6-long dash and a 3 gap.
   * The 10 is the miter limit.
   */
  public static final Stroke DASHED_STROKE = new BasicStroke( 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                                                              new float[] { 4, 4 }, 2 );
  public static final Stroke DOTTED_STROKE = new BasicStroke( 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                                                              new float[] { 1, 2 }, 0 );
  public static final Stroke DASH_DOTTED_STROKE = new BasicStroke( 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                                                                   new float[] { 1, 3, 6, 3 }, 0 );

  public static final Rectangle2D EMPTY_BOUNDS = new Rectangle2D.Double( 0, 0, 0, 0 );

  public static final Color BASE_COLOR = new Color( 171, 180, 219 );
  /**
   * The same base colour at alpha 50 and 200 out of 255.
   */
  public static final Color TRANSLUCENT_COLOR = withAlpha( BASE_COLOR, 50 );
  public static final Color OPAQUE_COLOR = withAlpha( BASE_COLOR, 200 );

  public static final Comparator Z_ORDER_COMPARATOR = new ZOrderComparator();

  public static final ImageObserver SIZE_OBSERVER = new ImageSizeObserver();

  /**
   * Image.getWidth returns -1 while the width is not yet known, and the observer is notified
   * later.
   */
  public static int getImageWidth( Image image )
  {
    return image.getWidth( SIZE_OBSERVER );
  }

  public static int getImageHeight( Image image )
  {
    return image.getHeight( SIZE_OBSERVER );
  }

  /**
   * Unlike AngleRenderer.setLineStyle, THICK maps here to the round-capped THICK_ROUND_STROKE. The
   * stroke in effect before the call is returned so the caller can restore it. An unknown type
   * throws before the stroke changes.
   */
  public static Stroke applyLineStyle( LineType lineType, Graphics2D graphics )
  {
    Stroke previousStroke = graphics.getStroke();
    if( lineType == LineType.NORMAL )
    {
      graphics.setStroke( NORMAL_STROKE );
    }
    else if( lineType == LineType.THICK )
    {
      graphics.setStroke( THICK_ROUND_STROKE );
    }
    else if( lineType == LineType.DASHED )
    {
      graphics.setStroke( DASHED_STROKE );
    }
    else if( lineType == LineType.DOTTED )
    {
      graphics.setStroke( DOTTED_STROKE );
    }
    else if( lineType == LineType.DASHDOTTED )
    {
      graphics.setStroke( DASH_DOTTED_STROKE );
    }
    else
    {
      throw new IllegalArgumentException( "Can't recognize LineType:" + lineType );
    }
    return previousStroke;
  }

  public static TexturePaint createHatchPaint( ICanvasObject canvasObject, Color bgColor, Color fgColor )
  {
    int tileSize = 10;
    // The offset is the uid's hash modulo the tile size, so it lies between -9 and 9 because Java
    // keeps the sign of the dividend; a hash of 23 gives 3 and a hash of -23 gives -3.
    int offset = canvasObject.getUid().hashCode() % tileSize;
    BufferedImage bufferedImage = new BufferedImage( tileSize, tileSize, BufferedImage.TYPE_INT_ARGB );
    Graphics2D g = bufferedImage.createGraphics();
    g.setColor( bgColor );
    g.fillRect( 0, 0, tileSize, tileSize );
    g.setColor( fgColor );
    // Two diagonals across the 10-pixel tile form a cross hatch over the filled background.
    g.drawLine( 0, 0, tileSize, tileSize );
    g.drawLine( 0, tileSize, tileSize, 0 );

    // The anchor rectangle sets where the tiles start, so the pattern is shifted by the offset on
    // both axes.
    Rectangle rect = new Rectangle( offset, offset, tileSize, tileSize );
    return new TexturePaint( bufferedImage, rect );
  }

  /**
   * The input colour's own alpha is discarded.
   */
  public static Color withAlpha( Color color, int alpha )
  {
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();
    return new Color( red, green, blue, alpha );
  }

  public static void drawGrid( Graphics2D graphics, CanvasSpace space, double scale, boolean showOrigin,
                               Color originColor, boolean showLines, Color linesColor, boolean showMarks,
                               Font marksFont, Color marksColor )
  {
    // When all three features are off, nothing is set or drawn.
    if( !showOrigin && !showLines && !showMarks )
    {
      return;
    }

    Rectangle2D frame = space.getFrame();

    double unitGridStep = scale;
    double leftPNF = frame.getMinX();
    double rightPNF = frame.getMaxX();
    double topPNF = frame.getMaxY();
    double bottomPNF = frame.getMinY();
    // The first positive vertical line is at one step when the left edge is below that; otherwise
    // it is at the first multiple of the step above the left edge. With step 1, a left edge of 2.3
    // gives 3 and a left edge of -3.5 gives 1. The negative run starts at minus one step, or, when
    // the right edge is below that, at floor(right / step) * step, so a right edge of -2.5 gives
    // -3. Zero is in neither run.
    double startXSpan = unitGridStep > leftPNF ? unitGridStep : ( Math.floor( leftPNF / unitGridStep ) + 1 ) * unitGridStep;
    double startNegativeXSpan = -unitGridStep < rightPNF ? -unitGridStep : Math.floor( rightPNF / unitGridStep ) * unitGridStep;
    Line2D line = new Line2D.Double( 0, 0, 0, 0 );

    graphics.setStroke( THIN_STROKE );
    graphics.setFont( marksFont );
    graphics.setColor( originColor );
    if( showOrigin )
    {
      line.setLine( space.toViewPoint( 0, bottomPNF ), space.toViewPoint( 0, topPNF ) );
      graphics.draw( line );
    }

    // Positions advance by repeated addition until they pass the right edge. Colours are set
    // inside the loop because lines and labels alternate. Each label sits 5 pixels right of and 2
    // above the point where its line crosses the x axis.
    for( double xSpanIndex = startXSpan; xSpanIndex <= rightPNF; xSpanIndex += unitGridStep )
    {
      if( showLines )
      {
        line.setLine( space.toViewPoint( xSpanIndex, topPNF ), space.toViewPoint( xSpanIndex, bottomPNF ) );
        graphics.setColor( linesColor );
        graphics.draw( line );
      }

      if( showMarks )
      {
        String str = Double.toString( xSpanIndex );
        Point2D xPoint = space.toViewPoint( xSpanIndex, 0 );
        graphics.setColor( marksColor );
        graphics.drawString( str, ( float ) ( xPoint.getX() + 5 ), ( float ) xPoint.getY() - 2 );
      }
    }

    for( double xSpanIndex = startNegativeXSpan; xSpanIndex >= leftPNF; xSpanIndex -= unitGridStep )
    {
      if( showLines )
      {
        line.setLine( space.toViewPoint( xSpanIndex, topPNF ), space.toViewPoint( xSpanIndex, bottomPNF ) );
        graphics.setColor( linesColor );
        graphics.draw( line );
      }

      if( showMarks )
      {
        graphics.setColor( marksColor );
        String str = Double.toString( xSpanIndex );
        Point2D xPoint = space.toViewPoint( xSpanIndex, 0 );
        graphics.drawString( str, ( float ) ( xPoint.getX() + 5 ), ( float ) xPoint.getY() - 2 );
      }
    }

    // The horizontal axis is drawn after the vertical lines and before the horizontal ones.
    graphics.setColor( originColor );
    if( showOrigin )
    {
      line.setLine( space.toViewPoint( leftPNF, 0 ), space.toViewPoint( rightPNF, 0 ) );
      graphics.draw( line );
    }
    graphics.setColor( linesColor );

    // The same start rules as for x apply, with the bottom and top edges in place of left and
    // right; the frame's max Y is treated as the top.
    double startYSpan = unitGridStep > bottomPNF ? unitGridStep : ( Math.floor( bottomPNF / unitGridStep ) + 1 ) * unitGridStep;
    double startNegativeYSpan = -unitGridStep < topPNF ? -unitGridStep : Math.floor( topPNF / unitGridStep ) * unitGridStep;
    for( double ySpanIndex = startYSpan; ySpanIndex <= topPNF; ySpanIndex += unitGridStep )
    {
      if( showLines )
      {
        line.setLine( space.toViewPoint( rightPNF, ySpanIndex ), space.toViewPoint( leftPNF, ySpanIndex ) );
        graphics.setColor( linesColor );
        graphics.draw( line );
      }

      if( showMarks )
      {
        Point2D yPoint = ( space.toViewPoint( 0, ySpanIndex ) );
        String yLabel = Double.toString( ySpanIndex );
        graphics.setColor( marksColor );
        graphics.drawString( yLabel, ( float ) ( yPoint.getX() + 5 ), ( float ) ( yPoint.getY() - 3 ) );
      }
    }

    for( double ySpanIndex = startNegativeYSpan; ySpanIndex >= bottomPNF; ySpanIndex -= unitGridStep )
    {
      if( showLines )
      {
        line.setLine( space.toViewPoint( rightPNF, ySpanIndex ), space.toViewPoint( leftPNF, ySpanIndex ) );
        graphics.setColor( linesColor );
        graphics.draw( line );
      }

      if( showMarks )
      {
        Point2D yPoint = ( space.toViewPoint( 0, ySpanIndex ) );
        String yLabel = Double.toString( ySpanIndex );
        graphics.setColor( marksColor );
        graphics.drawString( yLabel, ( float ) ( yPoint.getX() + 5 ), ( float ) ( yPoint.getY() - 3 ) );
      }
    }

    // The "0.0" label is written once at the origin, since neither run includes zero.
    if( showMarks )
    {
      graphics.setColor( marksColor );
      Point2D point = ( space.toViewPoint( 0, 0 ) );
      graphics.drawString( "0.0", ( ( float ) point.getX() + 5 ), ( ( float ) point.getY() - 3 ) );
    }
  }

  public static void drawObjects( Graphics2D graphics, List canvasObjects, boolean invisibleItemsState, ISheet sheet,
                                  ViewContext viewContext, DrawState renderState )
  {
    // Works on a copy, so the caller's list is neither reordered nor shrunk. Objects are kept by
    // visibility order and sorted by z-order. Selected and rollovered objects are then dropped
    // from this pass, and so are highlighted ones when highlighting is shown.
    List drawOrder = new ArrayList( canvasObjects );
    CanvasObjectUtils.retainMatching( drawOrder, new VisibilityOrder( invisibleItemsState ) );
    Collections.sort( drawOrder, Z_ORDER_COMPARATOR );
    drawOrder.removeAll( sheet.getSelection().list() );
    drawOrder.removeAll( viewContext.getRollovered() );
    if( viewContext.isShowHighlighted() )
    {
      drawOrder.removeAll( viewContext.getHighlighted() );
    }

    for( Iterator iterator = drawOrder.iterator(); iterator.hasNext(); )
    {
      ICanvasObject canvasObject = ( ICanvasObject ) iterator.next();
      Renderer renderer = canvasObject.getFactory().rendererFor( canvasObject );
      // The same DrawState is reused for every object, with its hidden flag set from that object's
      // visibility just before rendering; after the loop it holds the last object's value.
      renderState.setHidden( !canvasObject.getVisibility().isVisible() );
      renderer.render( sheet, canvasObject, graphics, renderState, viewContext );
    }
  }

  public static void clampToLimit( Point2D currentLinearPoint )
  {
    clampPoint( currentLinearPoint, DEFAULT_BOUNDS );
  }

  /**
   * The point is changed in place, y first and then x. For example, (70000, -60000) against the
   * default bounds becomes (50000, -50000).
   */
  public static void clampPoint( Point2D currentLinearPoint, Rectangle2D bounds )
  {
    if( currentLinearPoint.getY() > bounds.getMaxY() )
    {
      currentLinearPoint.setLocation( currentLinearPoint.getX(), bounds.getMaxY() );
    }
    if( currentLinearPoint.getY() < bounds.getMinY() )
    {
      currentLinearPoint.setLocation( currentLinearPoint.getX(), bounds.getMinY() );
    }
    if( currentLinearPoint.getX() > bounds.getMaxX() )
    {
      currentLinearPoint.setLocation( bounds.getMaxX(), currentLinearPoint.getY() );
    }
    if( currentLinearPoint.getX() < bounds.getMinX() )
    {
      currentLinearPoint.setLocation( bounds.getMinX(), currentLinearPoint.getY() );
    }
  }
}
