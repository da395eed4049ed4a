/*
 * Paints a Swing component at its canvas origin through one ComponentPainter shared by all
 * instances, then paints an optional decoration from the object's ComponentBorder. getBounds
 * refreshes that border from the component and its screen origin before reading its outline.
 * Within this class it is the only place the border shape is updated, so render paints the
 * decoration from the shape that getBounds last set.
 */
package app.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.model.impl.decorative.components.SwingComponentShape;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.ViewContext;

public class ComponentRenderer implements Renderer
{
  private static final Log log = LogFactory.getLog( ComponentRenderer.class );

  /**
   * Because this is static, every ComponentRenderer shares it; the constructor's gray background
   * is replaced by the sheet's background colour on each render.
   */
  protected static final ComponentPainter componentPainter = new ComponentPainter();

  public ComponentRenderer()
  {
    componentPainter.setBackground( Color.GRAY );
  }

  public void render( ISheet sheet, ICanvasObject canvasObject, Graphics2D graphics, DrawState renderState,
                     ViewContext viewContext )
  {
    ComponentObject componentObject = ( ComponentObject ) canvasObject;
    JComponent component = componentObject.getComponent();
    Point2D componentOrigin = canvasObject.getOwner().getSpace().toScreenPoint( componentObject.getOrigin() );
    // JComponent.getSize returns a new Dimension, so edits to it reach the component only through
    // the setSize calls below.
    Dimension componentDimension = component.getSize();

    // a component without size is given a minimal one so it stays visible
    if( componentDimension.width == 0 )
    {
      componentDimension.width = 5;
      component.setSize( componentDimension );
    }
    if( componentDimension.height == 0 )
    {
      componentDimension.height = 5;
      component.setSize( componentDimension );
    }

    graphics.setStroke( RenderUtils.NORMAL_STROKE );
    componentPainter.setBackground( sheet.getSettings().getBackgroundColor() );
    // The int casts truncate the origin to whole pixels.
    componentPainter.paintComponentAt( graphics, component, viewContext.getComponent(), ( int ) componentOrigin.getX(),
                                       ( int ) componentOrigin.getY(), componentDimension.width,
                                       componentDimension.height, false );

    Color decorationColor = renderState.getComponentDecorationColor();
    // A null decoration colour from the draw state means no decoration is painted.
    if( decorationColor != null )
    {
      componentObject.getComponentBorder().paintDecoration( graphics, decorationColor );
    }
  }

  public Rectangle2D getBounds( ICanvasObject canvasObject, ISheet sheet, ViewContext viewContext )
  {
    ComponentObject componentObject = ( ComponentObject ) canvasObject;
    Point2D componentOrigin = canvasObject.getOwner().getSpace().toScreenPoint( componentObject.getOrigin() );
    JComponent component = componentObject.getComponent();

    ComponentBorder componentBorder = componentObject.getComponentBorder();
    componentBorder.updateShape( new SwingComponentShape( component ), componentOrigin );
    // The bounds are those of the border's full outline, passed through GeometryUtils.expand with
    // 1.
    return GeometryUtils.expand( componentBorder.getFullBorder().getBounds2D(), 1 );
  }
}
