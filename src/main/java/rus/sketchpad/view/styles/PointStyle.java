/*
 * Describes how a point marker is painted: its shape, an outline color from the base class, a
 * separate filling color, flags for border and interior, and a size. The palette color is
 * redirected to the filling color, so palette edits recolor the interior and not the outline.
 * Setters fire change events, and save writes each node that the reader constructor restores.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.view.PointType;

import storage.ColorUtils;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

@StyleResource(path = "/rus/sketchpad/view/styles/PointStyle.xml")
public class PointStyle extends AbstractStyle {
  private PointType pointType;
  private boolean paintBorder = true;
  private boolean paintInterior = true;
  private Color fillingColor;
  /**
   * Marker size defaults to 3 and is kept as an int.
   */
  private int size = 3;

  /**
   * Border and interior painting stay on, and size stays 3, from the initializers.
   */
  public PointStyle(Color color, PointType pointType, Color fillingColor) {
    super("point-style", color);
    this.pointType = pointType;
    this.fillingColor = fillingColor;
  }

  public PointStyle(DataReader reader) throws DataException {
    // Uses the three-argument base constructor, so a missing color node gives blue; a missing
    // point type gives SQUARE and a missing filling color gives red.
    super(reader, "point-style", Color.BLUE);
    pointType = (PointType) reader.getNode("point-type").getValue(PointType.SQUARE);
    fillingColor = (Color) reader.getNode("filling-color").getValue(Color.RED);
    paintBorder = reader.getNode("paint-border").getBoolean(paintBorder);
    paintInterior = reader.getNode("paint-interior").getBoolean(paintInterior);
    size = reader.getNode("size").getInt(size);
  }

  public PointType getPointType() {
    return pointType;
  }

  public void setPointType(PointType pointType) {
    this.pointType = pointType;
    fireChanged("pointType");
  }

  public boolean isPaintBorder() {
    return paintBorder;
  }

  public void setPaintBorder(boolean paintBorder) {
    this.paintBorder = paintBorder;
    fireChanged("paintBorder");
  }

  public boolean isPaintInterior() {
    return paintInterior;
  }

  public void setPaintInterior(boolean paintInterior) {
    this.paintInterior = paintInterior;
    fireChanged("paintInterior");
  }

  public Color getFillingColor() {
    return fillingColor;
  }

  public void setFillingColor(Color fillingColor) {
    this.fillingColor = fillingColor;
    fireChanged("fillingColor");
  }

  /**
   * Overrides the base mapping, which would set the outline color, so that a palette pick sets
   * fillingColor and fires fillingColor.
   */
  @Override
  public void setPaletteColor(Color color) {
    setFillingColor(color);
  }

  @Override
  public Color getPaletteColor() {
    return fillingColor;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
    fireChanged("size");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    super.save(writer);
    writer.createNode("point-type").put(pointType);
    writer.createNode("filling-color").put(fillingColor);
    writer.createNode("paint-border").putBoolean(paintBorder);
    writer.createNode("paint-interior").putBoolean(paintInterior);
    writer.createNode("size").putInt(size);
  }

  @Override
  public String toString() {
    // Formats both colors through ColorUtils and names the point type; a null pointType throws
    // here.
    return "{color:" + ColorUtils.format(color, true)
        + "; fillingColor: " + ColorUtils.format(fillingColor, true)
        + "; pointType:" + pointType.getName()
        + "}";
  }
}
