/*
 * Hands out default instances of the style classes through one shared factory, choosing the
 * constructor by exact class.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import rus.sketchpad.view.AngleType;
import rus.sketchpad.view.FilledPatternType;
import rus.sketchpad.view.LineType;
import rus.sketchpad.view.PointType;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.TextMode;
import rus.sketchpad.view.VectorArrowType;

public class StyleFactory {

  private static final StyleFactory INSTANCE = new StyleFactory();

  private StyleFactory() {
  }

  public static StyleFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Matches with ==, so a subclass never gets its parent's default, and VectorStyle has its own
   * entry even though it extends LineStyle. Each call builds a new style except for TextStyle,
   * which comes from TextStyle.getDefaultInstance. Any class without an entry, null included,
   * throws UnsupportedOperationException.
   */
  public Style createDefault(Class styleClazz) {
    if (styleClazz == AngleStyle.class)
      return new AngleStyle(Color.BLACK, LineType.NORMAL, AngleType.ARC, Color.GREEN);
    // The background is green with alpha 0, so fully transparent, while backgroundOpaque is true;
    // resize by content is off.
    if (styleClazz == ComponentStyle.class)
      return new ComponentStyle("Arial", 14, Font.PLAIN, Color.BLACK, new Color(0, 255, 0, 0), new Dimension(80, 30), true, false, TextMode.SIMPLE);
    if (styleClazz == FrameStyle.class)
      return new FrameStyle(Color.BLACK, Color.GRAY, Color.GRAY.darker(), Color.WHITE, false);
    if (styleClazz == LineStyle.class)
      return new LineStyle(Color.BLACK, LineType.NORMAL);
    if (styleClazz == PointStyle.class)
      return new PointStyle(Color.BLACK, PointType.CIRCLE, Color.CYAN);
    if (styleClazz == FilledStyle.class)
      return new FilledStyle(Color.CYAN, Color.BLACK, Color.BLACK, LineType.NORMAL, FilledPatternType.SOLID);
    if (styleClazz == TextStyle.class)
      return TextStyle.getDefaultInstance();
    if (styleClazz == VectorStyle.class)
      return new VectorStyle(Color.BLACK, LineType.NORMAL, 10, VectorArrowType.ROUNDED);
    throw new UnsupportedOperationException("No default style for " + styleClazz);
  }
}
