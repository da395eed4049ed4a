/*
 * Holds a text label attached to another canvas object and caches its origin and measured bounds,
 * plus, in HTML mode, the Swing component used to render it. Getters call validate() before
 * returning cached fields. recalculate re-measures only when the text is flagged dirty, which
 * setLabel and style change events do. Text edits go through the parent, which is expected to push
 * the text back through setLabel. A painter exists only between attach and detach, and
 * getScreenLabelBounds turns the cached origin and size into a screen rectangle.
 */
package label;

import core.CanvasObjectBase;
import labels.LabelUtils;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.gui.components.helpers.CaretHelper;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.StringFormat;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.impl.decorative.components.LabelPainter;
import rus.sketchpad.view.TextMode;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.ViewUtils;
import rus.sketchpad.view.styles.TextStyle;

import storage.DataReader;
import storage.DataException;

public class Label extends CanvasObjectBase implements ILabelObject {
  private transient Vector2D origin;
  private transient String label;
  private transient Rectangle2D bounds;
  /**
   * True when the cached bounds may no longer match the text or style. It is cleared only at the
   * end of a completed recalculate.
   */
  private boolean textDirty = true;
  private transient JTextComponent component;
  /**
   * Created in attach and cleared in detach; the HTML branch of recalculate installs it on the
   * component.
   */
  private LabelPainter renderer = null;

  public Label(LabelComponent component, String id, TextStyle style, ViewContext viewContext) {
    super(component, "label", "Label", id, style, viewContext);
  }

  public Label(LabelComponent component, DataReader source) throws DataException {
    super(component, "label", "Label", source);
  }
  
  public String getLabelText() {
    validate();
    return label;
  }

  /**
   * Stores the text on the parent instead of this label's field, then invalidates and notifies
   * dependents.
   */
  public void setLabelText(String labelText) {
    getParent().setLabel(labelText);
    invalidate();
    getDependencyTracker().fireChange(DependencyChange.PRESENTATION);
  }

  public ILabelable getParent() {
    return ((LabelGlue) getGlue()).getParent();
  }

  public void setLabel(String newLabel) {
    // Equal text is ignored, so no invalidation or change event fires. A null argument throws
    // NullPointerException.
    if (!newLabel.equals(label)) {
      label = newLabel;
      textDirty = true;
      invalidate();
      getDependencyTracker().fireChange(DependencyChange.PRESENTATION);
    }
  }

  public Visibility getVisibility() {
    // The label is never more visible than the object it labels.
    return Visibility.min(visibility, getParent().getVisibility());
  }

  public Vector2D getOrigin() {
    validate();
    return origin;
  }

  public void setOrigin(Vector2D position) {
    origin = position;
    invalidate();
  }

  public Rectangle2D getBounds() {
    validate();
    return bounds;
  }

  /**
   * A style change may alter the font or text mode, so the text is re-measured on the next
   * recalculate.
   */
  public void stateChanged(ChangeEvent e) {
    textDirty = true;
    getDependencyTracker().fireChange(DependencyChange.PRESENTATION);
    super.stateChanged(e);
  }

  public void attach(IFrame frame) {
    super.attach(frame);
    renderer = new LabelPainter(getOwner().getSheet());
  }

  public void detach() {
    // Must follow attach; otherwise renderer is null here.
    renderer.clear();
    renderer = null;
    super.detach();
  }

  protected void recalculate() {
    super.recalculate();
    // Skips measuring when the base pass left the object invalid or nothing changed since the last
    // measurement.
    if (!isValid() || !textDirty) return;

    TextStyle textStyle = (TextStyle) getStyle();
    TextMode mode = textStyle.getTextMode();

    if (TextMode.BASIC.equals(mode) || TextMode.SIMPLE.equals(mode)) {
      bounds = ViewUtils.getTextBounds(label, textStyle.getFont());
    } else if (TextMode.HTML.equals(mode)) {
      // The component is built once and reused across later recalculations.
      if (component == null) {
        TextComponentPane t = new TextComponentPane();
        t.setEditable(false);
        t.setCaret(new CaretHelper());
        t.setBorder(null);
        component = t;
      }
      ViewUtils.setPainter(component, renderer);
      ViewUtils.applyDocumentStyle(component.getDocument(), ViewUtils.DOCUMENT_STYLE);
      component.getDocument().putProperty("no-break", "true");

      component.setForeground(textStyle.getColor());
      component.setFont(textStyle.getFont());
      component.setText(ViewUtils.toHtml(LabelUtils.format(label, getOwner().getSheet())));
      component.setOpaque(false);

      // measure the preferred size starting from an empty layout
      component.setLocation(0, 0);
      component.setSize(0, 0);
      Dimension size = component.getPreferredSize();

      // The bounds hold only the size, anchored at 0,0; getScreenLabelBounds places them relative
      // to the origin.
      component.setSize(size);
      bounds = new Rectangle2D.Double(0, 0, size.width, size.height);
    } else {
      throw new IllegalStateException("Unknown TextMode:" + mode);
    }
    textDirty = false;
  }

  public JComponent getComponent() {
    validate();
    return component;
  }

  /**
   * Requires an attached label, because the owner's space converts the origin to screen
   * coordinates.
   */
  public static Rectangle2D getScreenLabelBounds(ILabelObject label) {
    final IFrame owner = label.getOwner();
    if (owner == null) {
      throw new IllegalArgumentException("Label should be attached, but got owner=null");
    }
    final Point2D origin = owner.getSpace().toScreenPoint(label.getOrigin());
    final Rectangle2D bounds = label.getBounds();
    final double w = bounds.getWidth();
    final double h = bounds.getHeight();
    // центрируем по горизонтали
    // выравниваем "1/3" виден только - "2/3 над базовой линией"
    double x = origin.getX() - w / 2;
    // Example: a screen origin (100, 50) with w 60 and h 30 gives x 70 and y 60. The result is the
    // rectangle (70, 30, 60, 30), which spans from two thirds of the height above the origin to
    // one third below it.
    double y = origin.getY() + h / 3;
    return new Rectangle2D.Double(x, y - h, w, h);
  }


  public String toString() {
    final ILabelable parent = this.getParent();
    if (parent != null) {
      // With a parent, the text is wrapped in HTML and names the parent's id. Without one, the
      // parent part becomes "...".
      return String.format("<html><body>%1$s (%2$s:%3$s)</body></html>", getUid(), getName(), parent.getUid());
    }
    return String.format("%1$s (%2$s:...)", getUid(), getName());
  }

  public String toString(StringFormat format) {
    // STRICT_PLAIN falls back to the base class text, without the HTML wrapper.
    if (format == StringFormat.STRICT_PLAIN) {
      return super.toString();
    } else {
      return toString();
    }
  }
}
