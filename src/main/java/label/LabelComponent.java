/*
 * Registers the label-related type ids with the component base class and builds a controller for
 * label objects. It loads saved data by dispatching on the stored type attribute to create a
 * label, a text style or a label template.
 */
package label;

import rus.sketchpad.model.impl.decorative.components.AbstractComponent;

import hittest.LabelController;

import java.util.HashSet;
import java.util.Set;

import rendering.ComponentRenderer;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.styles.TextStyle;

import storage.DataReader;
import storage.DataException;

public final class LabelComponent extends AbstractComponent {

  /**
   * The three ids added here match the three branches in load.
   */
  private static final Set LABEL_TYPES = new HashSet(10);

  static {
    LABEL_TYPES.add("label");
    LABEL_TYPES.add("label-style");
	LABEL_TYPES.add(LabelTemplate.TYPE_ID);
  }

  public LabelComponent() {
    super(LABEL_TYPES, "Label", "component-label", new ComponentRenderer());
  }

  public LabelController createController(ICanvasObject object) {
    // The object must be a Label; any other type throws ClassCastException.
    return new LabelController(this, (Label) object);
  }

  /**
   * The "type" attribute picks the class; any other value, including a missing one, throws
   * DataException.
   */
  public Object load(DataReader source) throws DataException {
    String type = source.getAttribute("type");
    if ("label".equals(type)) {
      return new Label(this, source);
    } else if ("label-style".equals(type)) {
      return new TextStyle(source);
    } else if (LabelTemplate.TYPE_ID.equals(type)) {
      return new LabelTemplate(source);
    } else {
      throw new DataException("Can't load object of type:" + type);
    }
  }
}
