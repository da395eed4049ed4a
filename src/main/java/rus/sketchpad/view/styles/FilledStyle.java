/*
 * Describes a filled shape: a fill color from the base class, a pattern type and color, a fill
 * flag, and an optional border with its own color and line type. Properties change only through
 * setters that fire a change event. Save writes every node that the DataReader constructor reads
 * back.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.view.FilledPatternType;
import rus.sketchpad.view.LineType;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

@StyleResource(path = "/rus/sketchpad/view/styles/FilledStyle.xml")
public class FilledStyle extends AbstractStyle {
  public static final String TYPE_ID = "filled-style";
  private Color patternColor = Color.BLACK;
  private FilledPatternType patternType = FilledPatternType.SOLID;
  /**
   * The initializers turn fill on and the border off, and the color constructor leaves these two
   * as they are.
   */
  private boolean fill = true;
  private boolean drawBorder = false;
  private Color borderColor;
  private LineType borderType;

  public FilledStyle(Color color, Color patternColor, Color borderColor, LineType borderType, FilledPatternType patternType) {
    super(TYPE_ID, color);
    this.patternColor = patternColor;
    this.patternType = patternType;
    this.borderColor = borderColor;
    this.borderType = borderType;
  }

  public FilledStyle(DataReader reader) throws DataException {
    // The base color is read with no fallback value.
    super(reader, TYPE_ID);
    // Pattern color and type fall back to the field initializers, black and SOLID, which have
    // already run; border color and type fall back to black and NORMAL.
    patternColor = (Color) reader.getNode("pattern-color").getValue(patternColor);
    patternType = (FilledPatternType) reader.getNode("pattern-type").getValue(patternType);
    borderColor = (Color) reader.getNode("border-color").getValue(Color.BLACK);
    borderType = (LineType) reader.getNode("border-type").getValue(LineType.NORMAL);
    // A missing node leaves the border off and the fill on, the same as the initializers.
    drawBorder = reader.getNode("draw-border").getBoolean(false);
    fill = reader.getNode("fill").getBoolean(true);
  }

  public Color getPatternColor() {
    return patternColor;
  }

  public void setPatternColor(Color patternColor) {
    this.patternColor = patternColor;
    fireChanged("patternColor");
  }

  public FilledPatternType getPatternType() {
    return patternType;
  }

  public void setPatternType(FilledPatternType patternType) {
    this.patternType = patternType;
    fireChanged("patternType");
  }

  public boolean isDrawBorder() {
    return drawBorder;
  }

  public void setDrawBorder(boolean drawBorder) {
    this.drawBorder = drawBorder;
    fireChanged("drawBorder");
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
    fireChanged("borderColor");
  }

  public LineType getBorderType() {
    return borderType;
  }

  public void setBorderType(LineType borderType) {
    this.borderType = borderType;
    fireChanged("borderType");
  }

  public boolean isFill() {
    return fill;
  }

  public void setFill(boolean fill) {
    this.fill = fill;
    fireChanged("fill");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    // Writes the base color first, then this class's nodes under the same keys the reader
    // constructor looks up.
    super.save(writer);
    writer.createNode("pattern-color").put(patternColor);
    writer.createNode("pattern-type").put(patternType);
    writer.createNode("border-color").put(borderColor);
    writer.createNode("border-type").put(borderType);
    writer.createNode("draw-border").putBoolean(drawBorder);
    writer.createNode("fill").putBoolean(fill);
  }
}
