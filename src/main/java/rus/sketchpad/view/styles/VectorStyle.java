/*
 * Extends the line style with an arrowhead described by length, width and type, stored under the
 * type id vector-style.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import rus.sketchpad.view.LineType;
import rus.sketchpad.view.VectorArrowType;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

public class VectorStyle extends LineStyle {
  private int arrowLength = 5;
  private int arrowWidth = 5;
  private VectorArrowType arrowType = VectorArrowType.PLAIN;


  /**
   * The fallbacks come from the initializers: length and width 5 and a PLAIN arrow.
   */
  public VectorStyle(DataReader reader) throws DataException {
    super(reader, "vector-style");
    arrowLength = reader.getNode("arrow-length").getInt(arrowLength);
    arrowWidth = reader.getNode("arrow-width").getInt(arrowWidth);
    arrowType = (VectorArrowType) reader.getNode("arrow-type").getValue(arrowType);
  }

  /**
   * The single size argument sets only the length, and the width keeps its default of 5.
   */
  public VectorStyle(Color color, LineType lineType, int arrowSize, VectorArrowType arrowType) {
    // Passes the type id to LineStyle, as the reader constructor does.
    super("vector-style", color, lineType);
    this.arrowLength = arrowSize;
    this.arrowType = arrowType;
  }

  public int getArrowLength() {
    return arrowLength;
  }

  public void setArrowLength(int arrowLength) {
    this.arrowLength = arrowLength;
    fireChanged("arrowLength");
  }

  public int getArrowWidth() {
    return arrowWidth;
  }

  public void setArrowWidth(int arrowWidth) {
    this.arrowWidth = arrowWidth;
    fireChanged("arrowWidth");
  }

  public VectorArrowType getArrowType() {
    return arrowType;
  }

  public void setArrowType(VectorArrowType arrowType) {
    this.arrowType = arrowType;
    fireChanged("arrowType");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    // Lets LineStyle write its nodes first.
    super.save(writer);
    writer.createNode("arrow-length").putInt(arrowLength);
    writer.createNode("arrow-width").putInt(arrowWidth);
    // The length is written a second time under arrow-size, while the reader constructor reads
    // only arrow-length.
    writer.createNode("arrow-size").putInt(arrowLength);
    writer.createNode("arrow-type").put(arrowType);
  }
}
