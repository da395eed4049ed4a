/*
 * Describes how a component is drawn (font, text and background colors, size, border, margin and
 * text mode) and turns these into a CSS body rule. Every setter goes through fireChanged, which
 * notifies the inherited change listeners first and then the property change listeners, giving the
 * property name. Bounds and margin are mutable AWT objects. The constructors and setBounds copy
 * bounds, but the width, height and margin setters change the held objects in place. Styles
 * round-trip through the DataReader constructor and save, which use the same node keys.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Formatter;

import javax.swing.border.Border;

import rus.sketchpad.helpers.ListenerSupport;
import rus.sketchpad.view.TextMode;

import storage.ColorUtils;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Style of a component: font, colors, size, border, margin and text mode.
 */
public class ComponentStyle extends AbstractStyle {
  public static final String TYPE_ID = "component-style";
  private Font font;
  private Color backgroundColor;
  private boolean backgroundOpaque;
  private boolean resizeByContent;
  /**
   * The border field is built from this value inside setEnumBorder, and that setter is the only
   * place that keeps the two in step.
   */
  private EnumBorder enumBorder = EnumBorder.EMPTY;
  private Border border;
  private Insets margin = new Insets(0, 0, 0, 0);
  private TextMode textMode = TextMode.BASIC;
  private Dimension bounds;
  private ListenerSupport listeners = new ListenerSupport();

  /**
   * The short constructors all delegate to the full one with an opaque background, resize by
   * content and SIMPLE text mode, and colors or bounds that are not given stay null.
   */
  public ComponentStyle(String fontName, int fontSize, int fontStyle) {
    this(fontName, fontSize, fontStyle, null, null, null);
  }

  public ComponentStyle(String fontName, int fontSize, int fontStyle, Dimension bounds) {
    this(fontName, fontSize, fontStyle, null, null, bounds);
  }

  public ComponentStyle(String fontName, int fontSize, int fontStyle, Color fontColor) {
    this(fontName, fontSize, fontStyle, fontColor, null, null);
  }

  public ComponentStyle(String fontName, int fontSize, int fontStyle, Color fontColor, Dimension bounds) {
    this(fontName, fontSize, fontStyle, fontColor, null, bounds);
  }

  public ComponentStyle(String fontName, int fontSize, int fontStyle, Color fontColor, Color backgroundColor) {
    this(fontName, fontSize, fontStyle, fontColor, backgroundColor, null);
  }

  public ComponentStyle(String fontName, int fontSize, int fontStyle, Color fontColor, Color backgroundColor, Dimension bounds) {
    this(fontName, fontSize, fontStyle, fontColor, backgroundColor, bounds, true, true, TextMode.SIMPLE);
  }

  public ComponentStyle(String fontName, int fontSize, int fontStyle, Color fontColor, Color backgroundColor, Dimension bounds,
                        boolean backgroundOpaque, boolean resizeByContent, TextMode textMode) {
    super(TYPE_ID, fontColor);
    // Note the argument order: Font takes the style before the size.
    this.font = new Font(fontName, fontStyle, fontSize);
    this.backgroundColor = backgroundColor;
    this.backgroundOpaque = backgroundOpaque;
    this.resizeByContent = resizeByContent;
    // Copies bounds so that later changes to the caller's Dimension do not reach this style.
    this.bounds = bounds != null ? (Dimension) bounds.clone() : null;
    this.textMode = textMode;
  }

  /**
   * A missing size node defaults to 80 by 30. A missing margin keeps the zero insets from the
   * field initializer, which has already run when this body executes.
   */
  public ComponentStyle(DataReader reader) throws DataException {
    super(reader, TYPE_ID);
    backgroundColor = (Color) reader.getNode("background-color").getObject();
    font = (Font) reader.getNode("font").getObject();
    backgroundOpaque = reader.getNode("background-opaque").getBoolean(false);
    resizeByContent = reader.getNode("resize-by-content").getBoolean(true);
    bounds = (Dimension) reader.getNode("size").getValue(new Dimension(80, 30));
    textMode = (TextMode) reader.getNode("text-mode").getObject();
    margin = (Insets) reader.getNode("margin").getValue(margin);
    // Goes through the setter so that the Border object is built from the stored enum; any event
    // fired here reaches no one, because no listener can be registered yet.
    setEnumBorder((EnumBorder) reader.getNode("border").getObject());
  }

  public boolean isResizeByContent() {
    return resizeByContent;
  }

  public void setResizeByContent(boolean resizeByContent) {
    this.resizeByContent = resizeByContent;
    fireChanged("resizeByContent");
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
    fireChanged("font");
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
    fireChanged("backgroundColor");
  }

  public boolean isOpaqueBackground() {
    return backgroundOpaque;
  }

  public void setOpaqueBackground(boolean backgroundOpaque) {
    this.backgroundOpaque = backgroundOpaque;
    fireChanged("opaqueBackground");
  }

  /**
   * Returns the held Dimension itself, so a caller who changes it bypasses change notification.
   */
  public Dimension getBounds() {
    return bounds;
  }

  public void setBounds(Dimension size) {
    // Stores a copy; a null size throws here.
    this.bounds = (Dimension) size.clone();
    fireChanged("bounds");
  }

  public void setWidth(int width) {
    // Mutates the Dimension in place; a style built without bounds gets one here.
    if (bounds == null) bounds = new Dimension();
    bounds.width = width;
    fireChanged("bounds");
  }

  public int getWidth() {
    // A style without bounds reports a width of zero instead of failing.
    return bounds == null ? 0 : bounds.width;
  }

  public void setHeight(int height) {
    if (bounds == null) bounds = new Dimension();
    bounds.height = height;
    fireChanged("bounds");
  }

  public int getHeight() {
    return bounds == null ? 0 : bounds.height;
  }

  public EnumBorder getEnumBorder() {
    return enumBorder;
  }

  public void setEnumBorder(EnumBorder enumBorder) {
    // Compares by identity, so setting the current value neither rebuilds the border nor fires; a
    // null value that differs from the current one fails in createBorder.
    if (enumBorder != this.enumBorder) {
      this.enumBorder = enumBorder;
      border = enumBorder.createBorder();
      fireChanged("enumBorder");
    }
  }

  public Border getBorder() {
    return border;
  }

  public TextMode getTextMode() {
    return textMode;
  }

  public void setTextMode(TextMode textMode) {
    // Fires only when the mode actually changes.
    if (textMode != this.textMode) {
      this.textMode = textMode;
      fireChanged("textMode");
    }
  }

  public Insets getMargin() {
    return margin;
  }

  public void setMargin(Insets margin) {
    // Keeps the caller's Insets, so the per-side setters below then modify that same object.
    this.margin = margin;
    fireChanged("margin");
  }

  public int getMarginTop() {
    return margin.top;
  }

  public int getMarginBottom() {
    return margin.bottom;
  }

  public int getMarginLeft() {
    return margin.left;
  }

  public int getMarginRight() {
    return margin.right;
  }

  public void setMarginTop(int top) {
    margin.top = top;
    fireChanged("margin");
  }

  public void setMarginBottom(int bottom) {
    margin.bottom = bottom;
    fireChanged("margin");
  }

  public void setMarginLeft(int left) {
    margin.left = left;
    fireChanged("margin");
  }

  public void setMarginRight(int right) {
    margin.right = right;
    fireChanged("margin");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    super.save(writer);
    writer.createNode("background-color").put(backgroundColor);
    writer.createNode("font").put(font);
    writer.createNode("background-opaque").putBoolean(backgroundOpaque);
    writer.createNode("resize-by-content").putBoolean(resizeByContent);
    writer.createNode("border").put(enumBorder);
    writer.createNode("size").put(bounds);
    writer.createNode("text-mode").put(textMode);
    writer.createNode("margin").put(margin);
  }

  @Override
  public ComponentStyle clone() {
    // After the shallow copy, bounds and margin are duplicated so that the clone's in-place
    // setters do not reach the original; font and colors stay shared.
    ComponentStyle clone = (ComponentStyle) super.clone();
    clone.bounds = bounds != null ? (Dimension) bounds.clone() : null;
    clone.margin = (Insets) margin.clone();
    clone.setEnumBorder(clone.enumBorder);
    // The clone gets its own property listener support, in the same way as the fresh change
    // listener list made by the base clone.
    clone.listeners = new ListenerSupport(3);
    return clone;
  }


  @Override
  protected void fireChanged(String propertyName) {
    super.fireChanged(propertyName);
    // Old and new values are both null, so listeners learn only which property changed and must
    // read the new value from the style.
    final PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, null, null);
    listeners.firePropertyChange(e);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    listeners.addListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    listeners.removeListener(listener);
  }

  /**
   * Builds a CSS body rule from the font, the color and the opaque background.
   */
  public String toStyleDeclaration() {
    // Example: bold 14 pt Arial with an opaque background gives body{font-family:Arial;
    // font-weight:bold; font-size:14pt; color:X; background-color:Y; }; where X and Y are what
    // ColorUtils.format returns for the two colors.
    final StringBuilder styleDeclaration = new StringBuilder();
    // The Formatter appends into the same builder, so direct appends and formatted parts come out
    // in call order.
    Formatter formatter = new Formatter(styleDeclaration);
    styleDeclaration.append("body{");
    if (font != null) {
      formatter.format("font-family:%1$s; ", font.getFamily());
      if (font.isItalic()) styleDeclaration.append("font-style:italic; ");
      if (font.isBold()) styleDeclaration.append("font-weight:bold; ");
      formatter.format("font-size:%1$spt; ", font.getSize());
    }
    formatter.format("color:%1$s; ", ColorUtils.format(color, false));
    // The background rule is left out unless the background is opaque, whatever backgroundColor
    // holds.
    if (backgroundOpaque)
      formatter.format("background-color:%1$s; ", ColorUtils.format(backgroundColor, false));
    styleDeclaration.append("};");
    return styleDeclaration.toString();
  }

}
