/*
 * Describes how a frame is painted: its bounds line and clipping, an optional opaque background,
 * main and extra axes, a grid step, and tick labels with their own font and color. Field
 * initializers hold the defaults. The color constructor overrides only the colors and the
 * background opacity. The DataReader constructor uses each field's current value as the fallback
 * for its node. Every setter stores its value and fires a change event, and save writes each node
 * that the reader looks up.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;
import java.awt.Font;

import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.view.LineType;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

@StyleResource(path = "/rus/sketchpad/view/styles/FrameStyle.xml")
public class FrameStyle extends AbstractStyle {
  /**
   * Read and written under the node key bounds-style.
   */
  private LineType boundsType = LineType.NORMAL;
  private boolean clipBounds = true;
  private boolean opaqueBackground = false;
  private Color backgroundColor = Color.WHITE;
  private boolean drawAxis = true;
  private Color axisColor = Color.GRAY;
  private boolean drawAxisEx = true;
  /**
   * A lighter gray than axisColor by default, while StyleFactory's default passes a darker gray
   * instead.
   */
  private Color axisColorEx = Color.GRAY.brighter();
  private double gridStep = 2.0;
  private boolean drawTicks = false;
  private Color ticksColor = Color.BLACK;
  /**
   * Default tick label font: plain Arial at 9 points.
   */
  private Font ticksFont = new Font("Arial", Font.PLAIN, 9);
  /**
   * Bounds are drawn by default, with a NORMAL line.
   */
  private boolean drawBounds = true;

  /**
   * The type id is written as a literal here and in the reader constructor, since this class has
   * no TYPE_ID constant.
   */
  public FrameStyle(Color color, Color axisColor, Color axisColorEx, Color backgroundColor, boolean backgroundOpaque) {
    super("frame-style", color);
    this.axisColor = axisColor;
    this.axisColorEx = axisColorEx;
    this.backgroundColor = backgroundColor;
    this.opaqueBackground = backgroundOpaque;
  }

  public FrameStyle(DataReader reader) throws DataException {
    // The field initializers have run before this body, so each read below falls back to the value
    // in the declarations, for example 2.0 for the grid step.
    super(reader, "frame-style");
    clipBounds = reader.getNode("clip-bounds").getBoolean(clipBounds);
    drawBounds = reader.getNode("draw-bounds").getBoolean(drawBounds);
    boundsType = (LineType) reader.getNode("bounds-style").getValue(boundsType);
    gridStep = reader.getNode("grid-step").getDouble(gridStep);
    drawAxis = reader.getNode("draw-axis").getBoolean(drawAxis);
    axisColor = (Color) reader.getNode("axis-color").getValue(axisColor);
    drawAxisEx = reader.getNode("draw-axis-ex").getBoolean(drawAxisEx);
    axisColorEx = (Color) reader.getNode("axis-color-ex").getValue(axisColorEx);
    // The node name background-opaque maps to the opaqueBackground field.
    opaqueBackground = reader.getNode("background-opaque").getBoolean(opaqueBackground);
    backgroundColor = (Color) reader.getNode("background-color").getValue(backgroundColor);
    drawTicks = reader.getNode("draw-ticks").getBoolean(drawTicks);
    ticksFont = (Font) reader.getNode("ticks-font").getValue(ticksFont);
    ticksColor = (Color) reader.getNode("ticks-color").getValue(ticksColor);
  }

  public LineType getBoundsType() {
    return boundsType;
  }

  public void setBoundsType(LineType boundsType) {
    this.boundsType = boundsType;
    fireChanged("boundsType");
  }

  public boolean isClipBounds() {
    return clipBounds;
  }

  public void setClipBounds(boolean clipBounds) {
    this.clipBounds = clipBounds;
    fireChanged("clipBounds");
  }

  public boolean isOpaqueBackground() {
    return opaqueBackground;
  }

  /**
   * Only the flag changes, and backgroundColor is kept, so turning opacity back on restores the
   * earlier color.
   */
  public void setOpaqueBackground(boolean opaqueBackground) {
    this.opaqueBackground = opaqueBackground;
    fireChanged("opaqueBackground");
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
    fireChanged("backgroundColor");
  }

  public Color getAxisColor() {
    return axisColor;
  }

  public void setAxisColor(Color axisColor) {
    this.axisColor = axisColor;
    fireChanged("axisColor");
  }

  public boolean isDrawAxis() {
    return drawAxis;
  }

  public void setDrawAxis(boolean drawAxis) {
    this.drawAxis = drawAxis;
    fireChanged("drawAxis");
  }

  public Color getAxisColorEx() {
    return axisColorEx;
  }

  public void setAxisColorEx(Color axisColorEx) {
    this.axisColorEx = axisColorEx;
    fireChanged("axisColorEx");
  }

  public boolean isDrawAxisEx() {
    return drawAxisEx;
  }

  public void setDrawAxisEx(boolean drawAxisEx) {
    this.drawAxisEx = drawAxisEx;
    fireChanged("drawAxisEx");
  }

  public double getGridStep() {
    return gridStep;
  }

  /**
   * Any double is accepted, including zero or negative values, and gridStep is fired.
   */
  public void setGridStep(double gridStep) {
    this.gridStep = gridStep;
    fireChanged("gridStep");
  }

  public Font getTicksFont() {
    return ticksFont;
  }

  public void setTicksFont(Font ticksFont) {
    this.ticksFont = ticksFont;
    fireChanged("ticksFont");
  }

  public Color getTicksColor() {
    return ticksColor;
  }

  public void setTicksColor(Color ticksColor) {
    this.ticksColor = ticksColor;
    fireChanged("ticksColor");
  }

  public boolean isDrawTicks() {
    return drawTicks;
  }

  public void setDrawTicks(boolean drawTicks) {
    this.drawTicks = drawTicks;
    fireChanged("drawTicks");
  }

  public boolean isDrawBounds() {
    return drawBounds;
  }

  public void setDrawBounds(boolean drawBounds) {
    this.drawBounds = drawBounds;
    fireChanged("drawBounds");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    // Writes the base color node first. The node order here differs from the reader's, which looks
    // up each node by name.
    super.save(writer);
    writer.createNode("clip-bounds").putBoolean(clipBounds);
    writer.createNode("draw-bounds").putBoolean(drawBounds);
    writer.createNode("bounds-style").put(boundsType);
    writer.createNode("grid-step").putDouble(gridStep);
    writer.createNode("axis-color").put(axisColor);
    writer.createNode("draw-axis").putBoolean(drawAxis);
    writer.createNode("draw-axis-ex").putBoolean(drawAxisEx);
    writer.createNode("axis-color-ex").put(axisColorEx);
    writer.createNode("ticks-font").put(ticksFont);
    writer.createNode("ticks-color").put(ticksColor);
    writer.createNode("draw-ticks").putBoolean(drawTicks);
    writer.createNode("background-color").put(backgroundColor);
    writer.createNode("background-opaque").putBoolean(opaqueBackground);
  }
}
