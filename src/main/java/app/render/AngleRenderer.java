/*
 * Draws an angle marker either as concentric arcs or as a square right-angle corner, and reports a
 * screen rectangle around it. render casts the object to AngleShape, sets the stroke for the
 * style's line type and dispatches on AngleType. Each painter fills first when the shape is
 * filled, then draws outlines when it is simple, then adds selection strokes 2 pixels inside and
 * outside when the draw state is selected and not tracing. Angles are in radians and screen y
 * grows downward, so points use +cos and -sin, and arcs are converted to degrees for Arc2D.
 */
package app.render;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import shapes.AngleShape;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.IAngleObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.AngleType;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.LineType;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.AngleStyle;

public class AngleRenderer extends BaseRenderer
{
  /**
   * Both casts expect an AngleShape with an AngleStyle. Any AngleType other than ARC or RIGHT
   * throws IllegalArgumentException, and by then the stroke has already been set on the graphics.
   */
  public void render( ISheet sheet, ICanvasObject canvasObject, Graphics2D graphics, DrawState renderState,
                     ViewContext viewContext )
  {
    AngleShape angleShape = ( AngleShape ) canvasObject;
    AngleStyle angleStyle = ( AngleStyle ) canvasObject.getStyle();
    CanvasSpace space = angleShape.getOwner().getSpace();
    AngleType angleType = angleStyle.getAngleType();

    setLineStyle( angleStyle.getLineType(), graphics );
    if( angleType == AngleType.ARC )
    {
      paintArcAngle( angleShape, angleStyle, space, graphics, renderState );
    }
    else if( angleType == AngleType.RIGHT )
    {
      paintRightAngle( angleShape, angleStyle, space, graphics, renderState );
    }
    else
    {
      throw new IllegalArgumentException( "Can't recognize AngleType:" + angleType );
    }
  }

  /**
   * Maps each LineType to one of the shared RenderUtils strokes and leaves it set on the graphics.
   * THICK uses the butt-capped THICK_STROKE here, unlike RenderUtils.applyLineStyle, and the
   * previous stroke is not returned. An unknown type throws.
   */
  protected static void setLineStyle( LineType lineType, Graphics2D graphics )
  {
    if( lineType == LineType.NORMAL )
    {
      graphics.setStroke( RenderUtils.NORMAL_STROKE );
    }
    else if( lineType == LineType.THICK )
    {
      graphics.setStroke( RenderUtils.THICK_STROKE );
    }
    else if( lineType == LineType.DASHED )
    {
      graphics.setStroke( RenderUtils.DASHED_STROKE );
    }
    else if( lineType == LineType.DOTTED )
    {
      graphics.setStroke( RenderUtils.DOTTED_STROKE );
    }
    else if( lineType == LineType.DASHDOTTED )
    {
      graphics.setStroke( RenderUtils.DASH_DOTTED_STROKE );
    }
    else
    {
      throw new IllegalArgumentException( "Can't recognize LineType:" + lineType );
    }
  }

  /**
   * The bounds are a square centred on the screen position of the angle's centre, with a side four
   * times a radius. That radius is the larger of the arc reach (inner radius plus step times
   * count, used only when simple) and the filling outer radius (used only when filled), plus 6.
   * For example, inner 20, step 4 and count 3 give 32; with a filling outer radius of 25 the
   * radius is 38 and the square is 152 wide. With neither flag set the radius is 6 and the square
   * is 24 wide.
   */
  @Override
  public Rectangle2D getBounds( ICanvasObject canvasObject, ISheet sheet, ViewContext viewContext )
  {
    IAngleObject angleShape = ( IAngleObject ) canvasObject;
    CanvasSpace space = canvasObject.getOwner().getSpace();

    Point2D viewCenter = space.toScreenPoint( angleShape.getCenter() );
    double innerRadius = angleShape.getInnerRadius() + ( angleShape.getArcsStep() * angleShape.getArcsCount() );
    double fillingRadius = angleShape.getFillingOuterRadius();
    double shapeRadius = Math.max( angleShape.isSimple() ? innerRadius : 0,
                                   angleShape.isFilled() ? fillingRadius : 0 ) + 6;

    return new Rectangle2D.Double( viewCenter.getX() - 2 * shapeRadius, viewCenter.getY() - 2 * shapeRadius,
                                   4 * shapeRadius, 4 * shapeRadius );
  }

  private void paintArcAngle( AngleShape angleObject, AngleStyle angleStyle, CanvasSpace space, Graphics2D graphics,
                              DrawState renderState )
  {
    // The fill runs before the outline so the arcs are drawn on top of the filled band.
    if( angleObject.isFilled() )
    {
      fillArcAngle( angleObject, angleStyle, space, graphics, renderState );
    }
    if( angleObject.isSimple() )
    {
      drawArcOutline( angleObject, space, renderState, angleStyle, graphics );
    }
  }

  private void drawArcOutline( AngleShape angleObject, CanvasSpace space, DrawState renderState, AngleStyle angleStyle,
                               Graphics2D graphics )
  {
    Arc2D currentArc = new Arc2D.Double( Arc2D.OPEN );
    int arcsCount = angleObject.getArcsCount();
    double arcsStep = angleObject.getArcsStep();
    double innerRadius = angleObject.getInnerRadius();
    double startAngle = Math.toDegrees( angleObject.getStart() );
    double arcsAngle = Math.toDegrees( angleObject.getExtent() );
    Point2D center = space.toScreenPoint( angleObject.getCenter() );

    // The stroke is set again after applyStyle, so the outline uses the line type's stroke
    // whatever applyStyle leaves on the graphics.
    applyStyle( renderState, angleStyle, graphics );

    setLineStyle( angleStyle.getLineType(), graphics );

    // Arc n has radius innerRadius + n * arcsStep, and its frame is the square of that half-side
    // around the centre; inner 20, step 4 and count 3 give radii 20, 24 and 28. A count of zero
    // draws no arcs here.
    for( int arcNumber = 0; arcNumber < arcsCount; arcNumber++ )
    {
      currentArc.setArc( center.getX() - innerRadius - arcNumber * arcsStep,
                         center.getY() - innerRadius - arcNumber * arcsStep, 2 * ( innerRadius + arcNumber * arcsStep ),
                         2 * ( innerRadius + arcNumber * arcsStep ), startAngle, arcsAngle, Arc2D.OPEN );
      graphics.draw( currentArc );
    }
    // The selection outlines the band with one arc 2 pixels inside the innermost radius and one 2
    // pixels outside the outermost drawn radius.
    if( renderState.isSelected() && !renderState.isTracing() )
    {
      applySelectionPaint( renderState, angleStyle, graphics );
      currentArc.setArc( center.getX() - innerRadius + 2, center.getY() - innerRadius + 2,
                         2 * ( innerRadius - 2 ), 2 * ( innerRadius - 2 ), startAngle, arcsAngle, Arc2D.OPEN );
      graphics.draw( currentArc );
      currentArc.setArc( center.getX() - innerRadius - ( arcsCount - 1 ) * arcsStep - 2,
                         center.getY() - innerRadius - ( arcsCount - 1 ) * arcsStep - 2,
                         2 * ( innerRadius + ( arcsCount - 1 ) * arcsStep + 2 ),
                         2 * ( innerRadius + ( arcsCount - 1 ) * arcsStep + 2 ), startAngle, arcsAngle, Arc2D.OPEN );
      graphics.draw( currentArc );
    }
  }

  private void fillArcAngle( AngleShape angleObject, AngleStyle angleStyle, CanvasSpace space, Graphics2D g,
                             DrawState renderState )
  {
    Point2D center = space.toScreenPoint( angleObject.getCenter() );
    double fillingInnerRadius = angleObject.getFillingInnerRadius();
    double fillingOuterRadius = angleObject.getFillingOuterRadius();
    double start = Math.toDegrees( angleObject.getStart() );
    double extent = Math.toDegrees( angleObject.getExtent() );

    // Two PIE arcs share the angle range, and subtracting the inner one from the outer leaves the
    // ring sector between the radii, which is what gets filled. When the inner radius is not
    // smaller than the outer, the remaining area is empty.
    Arc2D inner = new Arc2D.Double( center.getX() - fillingInnerRadius, center.getY() - fillingInnerRadius,
                                    2 * fillingInnerRadius, 2 * fillingInnerRadius, start, extent, Arc2D.PIE );
    Arc2D outer = new Arc2D.Double( center.getX() - fillingOuterRadius, center.getY() - fillingOuterRadius,
                                    2 * fillingOuterRadius, 2 * fillingOuterRadius, start, extent, Arc2D.PIE );
    Area fillingArea = new Area( inner );
    Area outerArea = new Area( outer );
    outerArea.subtract( fillingArea );

    g.setColor( renderState.adjustFillColor( angleStyle.getFillingColor() ) );
    g.fill( outerArea );

    applyStyle( renderState, angleStyle, g );
    setLineStyle( angleStyle.getLineType(), g );
    // Switching both arcs to OPEN strokes only their curved edges, so the straight radii of the
    // pie shapes get no outline.
    inner.setArcType( Arc2D.OPEN );
    outer.setArcType( Arc2D.OPEN );
    g.draw( inner );
    g.draw( outer );
    if( renderState.isSelected() && !renderState.isTracing() )
    {
      applySelectionPaint( renderState, angleStyle, g );
      // setFrame keeps the angles, so the selection arcs are the same sectors, with the outer edge
      // moved 2 pixels outward and the inner edge 2 pixels inward.
      outer.setFrame( center.getX() - fillingOuterRadius - 2, center.getY() - fillingOuterRadius - 2,
                      2 * ( fillingOuterRadius + 2 ), 2 * ( fillingOuterRadius + 2 ) );
      inner.setFrame( center.getX() - fillingInnerRadius + 2, center.getY() - fillingInnerRadius + 2,
                      2 * ( fillingInnerRadius - 2 ), 2 * ( fillingInnerRadius - 2 ) );
      g.draw( inner );
      g.draw( outer );
    }
  }

  private void paintRightAngle( AngleShape angleObject, AngleStyle angleStyle, CanvasSpace space, Graphics2D g,
                                DrawState renderState )
  {
    Vector2D angleCenter = angleObject.getCenter();
    double rightAngle1 = angleObject.getStart();
    double rightAngle2 = angleObject.getEnd();
    Point2D viewCenter = space.toScreenPoint( angleCenter );
    double rightSize = angleObject.getInnerRadius();

    if( angleObject.isFilled() )
    {
      fillRightAngle( angleObject, angleStyle, space, g, viewCenter, rightAngle1, rightAngle2, renderState );
    }

    // Style and stroke are applied after the fill because fillRightAngle leaves its fill or
    // selection colour on the graphics.
    applyStyle( renderState, angleStyle, g );
    setLineStyle( angleStyle.getLineType(), g );
    if( angleObject.isSimple() )
    {
      drawRightAngleMarks( g, viewCenter, rightSize, rightAngle1, rightAngle2 );
    }

    // A selected, non-tracing shape gets two extra corner marks 2 pixels nearer and 2 pixels
    // farther than the normal mark, even when it is not simple.
    if( renderState.isSelected() && !renderState.isTracing() )
    {
      applySelectionPaint( renderState, angleStyle, g );
      drawRightAngleMarks( g, viewCenter, rightSize - 2, rightAngle1, rightAngle2 );
      drawRightAngleMarks( g, viewCenter, rightSize + 2, rightAngle1, rightAngle2 );
    }
  }

  private void fillRightAngle( AngleShape angleObject, AngleStyle angleStyle, CanvasSpace space, Graphics2D g,
                               Point2D viewCenter, double rightAngle1, double rightAngle2, DrawState renderState )
  {
    double x = viewCenter.getX();
    double y = viewCenter.getY();
    double innerSize = angleObject.getFillingInnerRadius();
    double outerSize = angleObject.getFillingOuterRadius();

    // The path traces an L-shaped band between two corner marks: the inner point on leg one, the
    // outer point on leg one, the outer corner, the outer point on leg two, the inner point on leg
    // two, the inner corner, then back to the start. With legs at 0 and π/2, centre (0,0), inner
    // 10 and outer 20, the vertices are (10,0), (20,0), (20,-20), (0,-20), (0,-10) and (10,-10).
    // The 7 is only the path's initial capacity.
    GeneralPath generalPath = new GeneralPath( GeneralPath.WIND_NON_ZERO, 7 );
    generalPath.moveTo( ( float ) ( x + innerSize * Math.cos( rightAngle1 ) ),
                        ( float ) ( y - innerSize * Math.sin( rightAngle1 ) ) );
    generalPath.lineTo( ( float ) ( x + outerSize * Math.cos( rightAngle1 ) ),
                        ( float ) ( y - outerSize * Math.sin( rightAngle1 ) ) );
    generalPath.lineTo( ( float ) ( x + outerSize * ( Math.cos( rightAngle1 ) + Math.cos( rightAngle2 ) ) ),
                        ( float ) ( y - outerSize * ( Math.sin( rightAngle1 ) + Math.sin( rightAngle2 ) ) ) );
    generalPath.lineTo( ( float ) ( x + outerSize * Math.cos( rightAngle2 ) ),
                        ( float ) ( y - outerSize * Math.sin( rightAngle2 ) ) );
    generalPath.lineTo( ( float ) ( x + innerSize * Math.cos( rightAngle2 ) ),
                        ( float ) ( y - innerSize * Math.sin( rightAngle2 ) ) );
    generalPath.lineTo( ( float ) ( x + innerSize * ( Math.cos( rightAngle1 ) + Math.cos( rightAngle2 ) ) ),
                        ( float ) ( y - innerSize * ( Math.sin( rightAngle1 ) + Math.sin( rightAngle2 ) ) ) );
    generalPath.closePath();

    g.setColor( renderState.adjustFillColor( angleStyle.getFillingColor() ) );
    g.fill( new Area( generalPath ) );

    // These selection marks follow the edges of the filled band, in addition to the ones
    // paintRightAngle draws around the mark size.
    if( renderState.isSelected() && !renderState.isTracing() )
    {
      applySelectionPaint( renderState, angleStyle, g );
      drawRightAngleMarks( g, viewCenter, innerSize - 2, rightAngle1, rightAngle2 );
      drawRightAngleMarks( g, viewCenter, outerSize + 2, rightAngle1, rightAngle2 );
    }
  }

  /**
   * Draws the two sides of a corner, from the point at distance size along each leg to the corner
   * point at the sum of both leg vectors. With legs at 0 and π/2, size 10 and centre (100,100),
   * the lines run from (110,100) to (110,90) and from (100,90) to (110,90). The corner is square
   * only when the two directions are perpendicular.
   */
  private void drawRightAngleMarks( Graphics2D g, Point2D viewCenter, double size, double rightAngle1,
                                    double rightAngle2 )
  {
    Line2D.Double line = new Line2D.Double();
    double x1 = viewCenter.getX() + size * Math.cos( rightAngle1 );
    double y1 = viewCenter.getY() - size * Math.sin( rightAngle1 );
    double x2 = viewCenter.getX() + size * Math.cos( rightAngle2 );
    double y2 = viewCenter.getY() - size * Math.sin( rightAngle2 );
    double xm = viewCenter.getX() + size * ( Math.cos( rightAngle1 ) + Math.cos( rightAngle2 ) );
    double ym = viewCenter.getY() - size * ( Math.sin( rightAngle1 ) + Math.sin( rightAngle2 ) );

    line.setLine( x1, y1, xm, ym );
    g.draw( line );
    line.setLine( x2, y2, xm, ym );
    g.draw( line );
  }
}
