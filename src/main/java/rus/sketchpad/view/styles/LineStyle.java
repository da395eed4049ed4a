/*
 * Adds a line type to the colored base style; the type is saved to and read from a line-type node,
 * and setting it fires a change event.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import rus.sketchpad.view.LineType;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Style of line-like objects: color and line type.
 */
public class LineStyle extends AbstractStyle {
  private LineType lineType;

  public LineStyle(Color color, LineType lineType) {
    this("line-style", color, lineType);
  }

  /**
   * Subclasses pass their own type id, as AngleStyle does with angle-style.
   */
  protected LineStyle(String typeId, Color color, LineType lineType) {
    super(typeId, color);
    this.lineType = lineType;
  }

  public LineStyle(DataReader reader, String typeId) throws DataException {
    super(reader, typeId, Color.BLACK);
    lineType = (LineType) reader.getNode("line-type").getValue(LineType.NORMAL);
  }

  public LineType getLineType() {
    return lineType;
  }

  public void setLineType(LineType lineType) {
    this.lineType = lineType;
    // Fires after the field is set, so listeners see the new type.
    fireChanged("lineType");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    super.save(writer);
    writer.createNode("line-type").put(lineType);
  }
}
