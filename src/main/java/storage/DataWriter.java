/*
 * Turns values into XML elements for DataReader to read back. put picks a kind from the value's
 * runtime type, puts it in the "class" attribute and writes the value as text. Maps and lists
 * write their parts into child nodes through put again. Persistent objects go through save, which
 * tags the element with a "type" id before the object writes its own children.
 */
package storage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import persistence.Persistent;
import rus.sketchpad.helpers.EnumType;
import rus.sketchpad.model.ICanvasObject;
import xml.XmlElement;

/**
 * Writes saved data into an XML element: a value's kind goes to the "class" attribute and its
 * text to the element, a persistent object's type id to the "type" attribute and its data to
 * child nodes.
 */
public class DataWriter {

    private final XmlElement element;

    public DataWriter(XmlElement element) {
        this.element = element;
    }

    public DataWriter createNode(String name) {
        XmlElement child = new XmlElement(name);
        element.addChild(child);
        return new DataWriter(child);
    }

    /**
     * Writes a value here. Canvas objects are written as references by uid; other persistent
     * objects are saved in place.
     */
    public void put(Object value) throws DataException {
        if (value == null) {
            set("null", null);
        } else if (value instanceof String) {
            set("string", (String) value);
        } else if (value instanceof Boolean) {
            set("boolean", value.toString());
        } else if (value instanceof Integer) {
            set("int", value.toString());
        } else if (value instanceof Double) {
            set("double", value.toString());
        } else if (value instanceof Color) {
            set("color", ColorUtils.format((Color) value, true));
        } else if (value instanceof Font) {
            // The name goes last because it may contain spaces, and DataReader splits the text
            // into at most three parts.
            Font f = (Font) value;
            set("font", f.getStyle() + " " + f.getSize() + " " + f.getName());
        } else if (value instanceof Dimension) {
            Dimension d = (Dimension) value;
            set("dimension", d.width + " " + d.height);
        } else if (value instanceof Insets) {
            // Written top, left, bottom, right, the order in which DataReader builds Insets.
            Insets i = (Insets) value;
            set("insets", i.top + " " + i.left + " " + i.bottom + " " + i.right);
        } else if (value instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) value;
            set("rectangle", r.getX() + " " + r.getY() + " " + r.getWidth() + " " + r.getHeight());
        } else if (value instanceof Enum) {
            set(((Enum) value).getDeclaringClass().getName(), ((Enum) value).name());
        } else if (value instanceof EnumType) {
            set(value.getClass().getName(), ((EnumType) value).getName());
        } else if (value instanceof ICanvasObject) {
            set("ref", ((ICanvasObject) value).getUid());
        } else if (value instanceof Persistent) {
            // Reached only by persistent values that are not canvas objects, since the earlier
            // branch writes those as a "ref" holding the uid.
            save((Persistent) value);
        } else if (value instanceof Map) {
            set("map", null);
            // Each entry gets an "entry" node with "key" and "value" children, both written
            // through put, so keys and values may themselves be maps, lists or references.
            for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                DataWriter entry = createNode("entry");
                entry.createNode("key").put(e.getKey());
                entry.createNode("value").put(e.getValue());
            }
        } else if (value instanceof List) {
            set("list", null);
            // Items keep their list order as successive "item" children.
            for (Object item : (List) value) {
                createNode("item").put(item);
            }
        } else {
            // Any other type, Long or Float among them, is refused rather than written as text.
            throw new DataException("Can't save a " + value.getClass().getName());
        }
    }

    /**
     * Saves the object here under its type id, canvas objects too.
     */
    public void save(Persistent object) throws DataException {
        // The type id is set before the object writes its data, so DataReader can hand this node
        // to the matching TypedFactory.
        element.setAttribute("type", object.getTypeID());
        object.save(this);
    }

    public void putString(String value) throws DataException {
        put(value);
    }

    public void putBoolean(boolean value) throws DataException {
        // The primitive is boxed to Boolean, which put matches; putInt and putDouble likewise box
        // to Integer and Double.
        put(value);
    }

    public void putInt(int value) throws DataException {
        put(value);
    }

    public void putDouble(double value) throws DataException {
        put(value);
    }

    private void set(String kind, String text) {
        // Null text is passed for null, map and list, whose content lies in the kind or in child
        // nodes.
        element.setAttribute("class", kind);
        element.setText(text);
    }
}
