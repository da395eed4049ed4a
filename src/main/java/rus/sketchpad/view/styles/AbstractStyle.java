/*
 * Holds the state that every style shares: a fixed type id, one color and a list of change
 * listeners that hear about each property change. The reader constructors read the color node
 * before subclasses such as FilledStyle read their own nodes. Subclass save methods call this save
 * first, so the color node is written next to theirs. Setters assign the field and then call
 * fireChanged, which a subclass can override to add its own notification.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.helpers.ChangeListenerList;
import rus.sketchpad.view.Style;

import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Base of the styles: a type id, a color and change listeners
 * that are notified on every property change.
 *
 * @see ComponentStyle
 * @see LineStyle
 * @see AngleStyle
 * @see TextStyle
 */

@StyleResource(path = "/rus/sketchpad/view/styles/AbstractStyle.xml")
public abstract class AbstractStyle implements Style {

  protected final String typeId;
  /**
   * Each instance owns its own list, and clone replaces it, so copies never share listeners.
   */
  protected ChangeListenerList changeListeners = new ChangeListenerList(3);
  /**
   * One event object is reused for every notification, and its source is this style.
   */
  protected ChangeEvent changeEvent = new ChangeEvent(this);
  protected Color color;

  protected AbstractStyle(String typeId, Color color) {
    this.color = color;
    this.typeId = typeId;
  }

  protected AbstractStyle(DataReader reader, String typeId) throws DataException {
    this.color = (Color) reader.getNode("color").getObject();
    this.typeId = typeId;
  }

  /**
   * Same as the two-argument reader constructor, but def is used when the color node gives no
   * value.
   */
  protected AbstractStyle(DataReader reader, String typeId, Color def) throws DataException {
    this.color = (Color) reader.getNode("color").getValue(def);
    this.typeId = typeId;
  }

  public String getTypeID() {
    return typeId;
  }

  public final void setColor(Color color) {
    this.color = color;
    fireChanged("color");
  }

  public final Color getColor() {
    return color;
  }

  public void setPaletteColor(Color color) {
    setColor(color);
  }

  public Color getPaletteColor() {
    return color;
  }

  public void save(DataWriter writer) throws DataException {
    writer.createNode("color").put(this.color);
  }

  protected void fireChanged(String propertyName) {
    changeListeners.fireStateChanged(changeEvent);
  }

  public void addChangeListener(ChangeListener listener) {
    changeListeners.add(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    changeListeners.remove(listener);
  }

  /**
   * Shallow copy
   */
  @Override
  public AbstractStyle clone() {
    final AbstractStyle clone;
    try {
      clone = (AbstractStyle) super.clone();
      // Without these two lines the copy would share the original's listener list and would send
      // events whose source is the original.
      clone.changeListeners = new ChangeListenerList(3);
      clone.changeEvent = new ChangeEvent(clone);
      return clone;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException("A!! Panic!!! Your Java is not Java!");
    }
  }
}
