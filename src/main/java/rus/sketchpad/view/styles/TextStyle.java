package rus.sketchpad.view.styles;

import java.awt.Color;
import java.awt.Font;

import rus.sketchpad.view.TextMode;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Style of label text: color, font and text mode. The field initializers are the defaults.
 */
public class TextStyle extends AbstractStyle {
  public static final String TYPE_ID = "label-style";
  /**
   * The field initializers run before the constructor body. That makes them both the defaults of a
   * new style and the fallbacks when reading.
   */
  private Font font = new Font("Arial", Font.PLAIN, 14);
  private TextMode textMode = TextMode.SIMPLE;

  private TextStyle() {
    super(TYPE_ID, Color.BLACK);
  }

  public TextStyle(DataReader reader) throws DataException {
    super(reader, TYPE_ID, Color.BLACK);
    // font still holds the initializer value here, so a missing node keeps Arial 14.
    font = (Font) reader.getNode("font").getValue(font);
    textMode = (TextMode) reader.getNode("text-mode").getValue(textMode);
  }

  /**
   * A new instance on each call, as every label edits its own style.
   */
  public static TextStyle getDefaultInstance() {
    // Callers can change the style they get without touching any other label.
    return new TextStyle();
  }

  public Font getFont() {
    return font;
  }

  public TextMode getTextMode() {
    return textMode;
  }

  public void setTextMode(TextMode textMode) {
    this.textMode = textMode;
    // Listeners hear the change under the property name "textMode".
    fireChanged("textMode");
  }

  @Override
  public void save(DataWriter writer) throws DataException {
    super.save(writer);
    writer.createNode("font").put(font);
    writer.createNode("text-mode").put(textMode);
  }
}
