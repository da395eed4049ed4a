/*
 * Extends the line style with an angle mark kind and a filling color; save writes them after the
 * line style's nodes, and the reading constructor reads them back with defaults.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import rus.sketchpad.view.AngleType;
import rus.sketchpad.view.LineType;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Style of angle marks: line color and type, mark kind and filling color.
 */
public class AngleStyle extends LineStyle {
  private AngleType angleType;
  private Color fillingColor;

  public AngleStyle(Color color, LineType lineType, AngleType angleType, Color fillingColor) {
    // Sets the type id to angle-style, the same id the reading constructor passes.
    super("angle-style", color, lineType);
    this.angleType = angleType;
    this.fillingColor = fillingColor;
  }

  public AngleStyle(DataReader reader) throws DataException {
    super(reader, "angle-style");
    // ARC and green are the values passed to getValue as fallbacks.
    angleType = (AngleType) reader.getNode("angle-type").getValue(AngleType.ARC);
    fillingColor = (Color) reader.getNode("filling-color").getValue(Color.GREEN);
  }

  public AngleType getAngleType() {
    return angleType;
  }

  public Color getFillingColor() {
    return fillingColor;
  }

  /**
   * Writes the inherited nodes first; these node names must match the ones the reading constructor
   * looks up.
   */
  @Override
  public void save(DataWriter writer) throws DataException {
    super.save(writer);
    writer.createNode("angle-type").put(angleType);
    writer.createNode("filling-color").put(fillingColor);
  }
}
