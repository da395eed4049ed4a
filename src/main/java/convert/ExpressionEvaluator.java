package convert;

import xml.XmlAttribute;

/**
 * Evaluates an attribute value: a number, a constant such as "FlowLayout.LEFT", or a bare field name.
 */
public class ExpressionEvaluator {

    private static final String[] PACKAGES = {"java.awt.", "javax.swing."};

    /**
     * A bare name is a public field of the client, or without a client a constant of owner. A
     * qualified name's class is looked up in java.awt, javax.swing, then as written.
     */
    public static Object evaluate(Class owner, XmlAttribute attr, Object client) throws Exception {
        String value = attr.getValue().trim();
        // The value must not be empty after trimming, or charAt(0) throws.
        char first = value.charAt(0);
        if (Character.isDigit(first) || first == '-') {
            // A value without a dot is parsed as an Integer and one with a dot as a Double. For
            // example, "-3" gives -3 and "0.5" gives 0.5.
            return value.indexOf('.') < 0 ? (Object) Integer.valueOf(value) : Double.valueOf(value);
        }
        int dot = value.lastIndexOf('.');
        // For "FlowLayout.LEFT" the class "FlowLayout" is tried as java.awt.FlowLayout first, and
        // the field read is "LEFT".
        Class type = dot >= 0 ? classFor(value.substring(0, dot)) : client != null ? client.getClass() : owner;
        // For static fields the object argument is ignored.
        return type.getField(value.substring(dot + 1)).get(client);
    }

    private static Class classFor(String name) throws ClassNotFoundException {
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                // When a package lacks the class, the next package is tried. The name as written
                // is tried last.
                return Class.forName(PACKAGES[i] + name);
            } catch (ClassNotFoundException e) {
            }
        }
        return Class.forName(name);
    }
}
