/*
 * Reads typed values back from XML elements written by DataWriter. getObject dispatches on the
 * element's attributes. A "type" attribute hands the node to the TypedFactory the shared context
 * holds under that id. Otherwise the "class" attribute picks a built-in parse, and maps and lists
 * recurse through new readers that share the context.
 */
package storage;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import persistence.TypedFactory;
import rus.sketchpad.helpers.EnumType;
import xml.XmlElement;

/**
 * Reads back what a DataWriter wrote. A missing node reads as the defaults it is asked with. The
 * context, shared by all nodes of one load, holds context objects by name, a TypedFactory for each
 * persistent type id and the canvas objects loaded so far by uid.
 */
public class DataReader {

    private final XmlElement element;
    private final Map context;

    public DataReader(XmlElement element, Map context) {
        this.element = element;
        this.context = context;
    }

    /**
     * @return the child node, never null
     */
    public DataReader getNode(String name) {
        // A null element carries through, so getNode("a").getNode("b") on a missing "a" still
        // gives a reader that returns defaults.
        return new DataReader(element == null ? null : element.getChild(name), context);
    }

    public String getAttribute(String name) {
        return element == null ? null : element.getAttributeValue(name);
    }

    public Object getContextObject(String name) {
        return context.get(name);
    }

    public Object getValue(Object def) throws DataException {
        // The default applies only when the node is absent; a present node is always parsed, even
        // one of kind "null".
        return element == null ? def : getObject();
    }

    public Object getObject() throws DataException {
        if (element == null) return null;
        String type = element.getAttributeValue("type");
        // The type attribute wins over class, and the factory reads its own child nodes from this
        // reader.
        if (type != null) {
            TypedFactory factory = (TypedFactory) context.get(type);
            if (factory == null) throw new DataException("No factory for type " + type);
            return factory.load(this);
        }
        String kind = element.getAttributeValue("class");
        String text = element.getText();
        try {
            // A missing class attribute makes kind null, so the switch throws
            // NullPointerException, which is reported below as a DataException.
            switch (kind) {
            case "null":
                return null;
            case "string":
                return text;
            case "boolean":
                return Boolean.valueOf(text);
            case "int":
                return Integer.valueOf(text);
            case "double":
                return Double.valueOf(text);
            case "color":
                return ColorUtils.parse(text);
            case "font":
                // The limit of 3 keeps a font name with spaces whole: "1 12 Dialog Input" gives
                // style 1, size 12 and name "Dialog Input".
                String[] f = text.split(" ", 3);
                return new Font(f[2], Integer.parseInt(f[0]), Integer.parseInt(f[1]));
            case "dimension":
                double[] d = numbers(text);
                return new Dimension((int) d[0], (int) d[1]);
            case "insets":
                double[] i = numbers(text);
                // The order is top, left, bottom, right, as DataWriter writes them.
                return new Insets((int) i[0], (int) i[1], (int) i[2], (int) i[3]);
            case "rectangle":
                double[] r = numbers(text);
                return new Rectangle2D.Double(r[0], r[1], r[2], r[3]);
            case "ref":
                // The text is a uid, and the referenced object must already be in the context, so
                // it has to be loaded before this node.
                Object object = context.get(text);
                if (object == null) throw new DataException("Unknown object " + text);
                return object;
            case "map":
                Map map = new LinkedHashMap();
                for (XmlElement e : element.getChildren("entry")) {
                    DataReader entry = new DataReader(e, context);
                    map.put(entry.getNode("key").getObject(), entry.getNode("value").getObject());
                }
                return map;
            case "list":
                List list = new ArrayList();
                for (XmlElement e : element.getChildren("item")) {
                    list.add(new DataReader(e, context).getObject());
                }
                return list;
            default:
                // Any other kind is a class name: a Java enum is looked up by constant name,
                // otherwise an EnumType value, and a null lookup becomes an error.
                Class c = Class.forName(kind);
                Object value = c.isEnum() ? Enum.valueOf(c, text) : EnumType.valueOf(c, text);
                if (value == null) throw new DataException("Unknown " + kind + " " + text);
                return value;
            }
        } catch (RuntimeException | ClassNotFoundException e) {
            // Number format errors, short value lists and unknown classes all surface as one
            // DataException naming the element.
            throw new DataException("Can't read " + element + ": " + e);
        }
    }

    public String getString() throws DataException {
        return (String) getObject();
    }

    public String getString(String def) throws DataException {
        return (String) getValue(def);
    }

    public boolean getBoolean(boolean def) throws DataException {
        return (Boolean) getValue(def);
    }

    public int getInt(int def) throws DataException {
        return (Integer) getValue(def);
    }

    public double getDouble(double def) throws DataException {
        // Going through Number accepts any numeric node, so an int-class value also reads as a
        // double.
        return ((Number) getValue(def)).doubleValue();
    }

    private static double[] numbers(String text) {
        return Arrays.stream(text.split(" ")).mapToDouble(Double::parseDouble).toArray();
    }
}
