/*
 * Keeps the settings for automatic labelling: a distance value and flags for points, measurements,
 * transforms, italic letters, beautifying and Greek angle names. The settings are persisted with
 * the decorative object's own data. Each setting is read from and written to a child node of the
 * same name, so the reading constructor and save must keep their node names in step. setup
 * switches the configured object's text style to HTML mode.
 */
package label;

import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.TextMode;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.TextStyle;

import persistence.DecorativeObject;
import storage.DataReader;
import storage.DataException;
import storage.DataWriter;

@StyleResource(path = "/rus/sketchpad/model/impl/decorative/labels/label-template.xml")
public class LabelTemplate extends DecorativeObject{
  public static final String TYPE_ID = "label-template";
  /**
   * Value used when the saved data lacks a distance node.
   */
  private int distance = 10;
  private boolean autoLabelPoints;
  private boolean autoLabelTransform;
  private boolean autoLabelMeasured;
  private boolean autoItalicLetters;
  private boolean autoBeautify;
  private boolean anglesLabelGreek;

  /**
   * The parameter order puts measured before transform, unlike the field order, so positional
   * callers must follow the parameters.
   */
  public LabelTemplate(TextStyle style, ViewContext viewContext,
                       int distance,
                       boolean autoLabelPoints,
                       boolean autoLabelMeasured,
                       boolean autoLabelTransform,
                       boolean autoItalicLetters,
                       boolean autoBeautify,
                       boolean anglesLabelGreek) {
    super(style, viewContext);
    this.distance = distance;
    this.autoLabelPoints = autoLabelPoints;
    this.autoLabelMeasured = autoLabelMeasured;
    this.autoLabelTransform = autoLabelTransform;
    this.autoItalicLetters = autoItalicLetters;
    this.autoBeautify = autoBeautify;
    this.anglesLabelGreek = anglesLabelGreek;
  }

  public LabelTemplate(DataReader element) throws DataException {
    super(element);
    // Each current field value is passed as the fallback. Field initializers have already run
    // after super, so distance falls back to 10 and each flag to false.
    distance = element.getNode("distance").getInt(this.distance);
    autoLabelPoints = element.getNode("auto-label-points").getBoolean(this.autoLabelPoints);
    autoLabelMeasured = element.getNode("auto-label-measured").getBoolean(this.autoLabelMeasured);
    autoLabelTransform = element.getNode("auto-label-transform").getBoolean(this.autoLabelTransform);
    autoItalicLetters = element.getNode("auto-italic-letters").getBoolean(this.autoItalicLetters);
    autoBeautify = element.getNode("auto-beautify").getBoolean(this.autoBeautify);
    anglesLabelGreek = element.getNode("angles-label-greek").getBoolean(this.anglesLabelGreek);
  }

  public String getTypeID() {
    return TYPE_ID;
  }

  public void setup(ICanvasObject go) {
    super.setup(go);
    TextStyle textStyle = (TextStyle) go.getStyle();
    // Forcing HTML mode means a Label styled this way measures itself through its Swing component
    // rather than plain font bounds.
    textStyle.setTextMode(TextMode.HTML);
  }

  public boolean isAutoLabelPoint() {
    return autoLabelPoints;
  }
  public void setAutoLabelPoint(boolean autoLabelPoints) {
    this.autoLabelPoints = autoLabelPoints;
  }
  public boolean isAutoLabelMeasured() {
    return autoLabelMeasured;
  }
  public void setAutoLabelMeasured(boolean autoLabelMeasured) {
    this.autoLabelMeasured = autoLabelMeasured;
  }

  public boolean isAutoItalicLetters() {
    return autoItalicLetters;
  }

  public void setAutoItalicLetters(boolean autoItalicLetters) {
    this.autoItalicLetters = autoItalicLetters;
  }

  public boolean isAutoBeautify() {
    return autoBeautify;
  }

  public void setAutoBeautify(boolean autoBeautify) {
    this.autoBeautify = autoBeautify;
  }
  public boolean isAnglesLabelGreek() {
    return anglesLabelGreek;
  }
  public void setAnglesLabelGreek(boolean anglesLabelGreek) {
    this.anglesLabelGreek = anglesLabelGreek;
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public boolean isAutoLabelTransform() {
    return autoLabelTransform;
  }

  public void setAutoLabelTransform(boolean autoLabelTransform) {
    this.autoLabelTransform = autoLabelTransform;
  }

  public void save(DataWriter writer) throws DataException {
    // These node names must match the ones read by the DataReader constructor.
    super.save(writer);
    writer.createNode("auto-label-points").putBoolean(autoLabelPoints);
    writer.createNode("auto-label-measured").putBoolean(autoLabelMeasured);
    writer.createNode("auto-label-transform").putBoolean(autoLabelTransform);
    writer.createNode("auto-italic-letters").putBoolean(autoItalicLetters);
    writer.createNode("auto-beautify").putBoolean(autoBeautify);
    writer.createNode("angles-label-greek").putBoolean(anglesLabelGreek);
    writer.createNode("distance").putInt(distance);
  }
}
