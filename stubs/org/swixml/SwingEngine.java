package org.swixml;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import convert.ExpressionEvaluator;
import convert.LayoutParser;
import xml.XmlAttribute;
import xml.XmlElement;
import xmlio.XmlReader;

/**
 * Stand-in for an outside library (an XML form engine), written from this project's calls: builds
 * Swing components from a form's XML, sets attributes through setters, applies layouts and
 * constraints through the LayoutConverter builders, and injects components into the client's public fields by id.
 */
public class SwingEngine {

    private static final Log log = LogFactory.getLog(SwingEngine.class);

    /** Debug flag: layout builders print their failures when it is set. */
    public static boolean DEBUG_MODE;

    /** Tag name (the Swing class name without J, lower case) to class. */
    private static final Map<String, Class> TAGS = new HashMap<String, Class>();

    private static final List<LayoutConverter> BUILDERS = new ArrayList<LayoutConverter>();

    static {
        // Only these Swing tags and buttongroup are known to this stub; the library also has tags
        // such as frame, dialog, menubar and menu, which here are looked up as class names
        // instead.
        Class[] swing = {JPanel.class, JLabel.class, JButton.class, JToggleButton.class, JCheckBox.class,
                JRadioButton.class, JTextField.class, JTextArea.class, JTextPane.class, JEditorPane.class,
                JComboBox.class, JList.class, JSpinner.class, JScrollPane.class, JSplitPane.class,
                JTabbedPane.class, JTree.class, JSeparator.class};
        for (Class c : swing) {
            TAGS.put(c.getSimpleName().substring(1).toLowerCase(), c);
        }
        TAGS.put("buttongroup", ButtonGroup.class);
        for (LayoutConverter builder : ServiceLoader.load(LayoutConverter.class)) {
            BUILDERS.add(builder);
        }
    }

    private final Object client;
    private final Map<String, Object> ids = new HashMap<String, Object>();

    public SwingEngine(Object client) {
        this.client = client;
    }

    /** Renders the form's root element into the target: its attributes, layout and children. */
    public void insert(URL resource, Container target) throws Exception {
        configure(target, new XmlReader().read(resource).getRootElement());
    }

    /** Builds the form's root element. */
    public Container render(URL resource) throws Exception {
        return (Container) build(new XmlReader().read(resource).getRootElement());
    }

    /** The component registered under the id, or null. */
    public Component find(String id) {
        return (Component) ids.get(id);
    }

    /** The components by id (the project's SwixmlDialog calls these two by name). */
    public Map getIdMap() {
        return ids;
    }

    public Component getComponent(String id) {
        return find(id);
    }

    /** The components that have an id (the spelling is the library's). */
    public java.util.Iterator getAllComponentItertor() {
        return ids.values().iterator();
    }

    private Object build(XmlElement e) throws Exception {
        Class type = TAGS.get(e.getName().toLowerCase());
        Object o = (type != null ? type : Class.forName(e.getName())).getDeclaredConstructor().newInstance();
        configure(o, e);
        return o;
    }

    private void configure(Object o, XmlElement e) throws Exception {
        // The action goes first: setting it resets the text and icon.
        String action = e.getAttributeValue("action");
        if (action != null) {
            set(o, new XmlAttribute("action", action));
        }
        for (XmlAttribute a : e.getAttributes()) {
            String name = a.getName();
            if (name.equals("id")) {
                register(a.getValue(), o);
            } else if (name.equals("layout")) {
                String layout = new StringTokenizer(a.getValue(), "(").nextToken().trim();
                LayoutConverter builder = builder(layout);
                if (builder == null) {
                    throw new IllegalArgumentException("No layout builder for " + layout);
                }
                ((Container) o).setLayout(builder.convertLayoutAttribute(a));
            } else if (!name.equals("constraints") && !name.equals("action")) {
                set(o, a);
            }
        }
        if (o instanceof Container) {
            addChildren((Container) o, e, null);
        }
    }

    /** Children named by a builder's id set the layout; the buttons of a buttongroup join it. */
    private void addChildren(Container c, XmlElement e, ButtonGroup group) throws Exception {
        for (XmlElement child : e.getChildren()) {
            LayoutConverter builder = builder(child.getName());
            if (builder != null) {
                c.setLayout(builder.convertLayoutElement(child));
                continue;
            }
            Object o = build(child);
            if (o instanceof ButtonGroup) {
                addChildren(c, child, (ButtonGroup) o);
                continue;
            }
            if (group != null) {
                group.add((AbstractButton) o);
            }
            add(c, (Component) o, child.getAttributeValue("constraints"));
        }
    }

    /** Constraints go through the builder of the container's layout, else stay the raw string. */
    private void add(Container c, Component child, String constraints) {
        if (c instanceof JScrollPane) {
            ((JScrollPane) c).setViewportView(child);
            return;
        }
        Object value = constraints;
        LayoutConverter builder = c.getLayout() == null ? null : builder(c.getLayout().getClass().getSimpleName());
        if (constraints != null && builder != null) {
            value = builder.convertConstraintsAttribute(new XmlAttribute("constraints", constraints));
        }
        if (child instanceof JComponent) {
            // the constraints the child was added with, which a card layout names it by
            ((JComponent) child).putClientProperty("_constraints", value);
        }
        c.add(child, value);
    }

    private static LayoutConverter builder(String name) {
        for (LayoutConverter builder : BUILDERS) {
            if (builder.getID().equalsIgnoreCase(name)) {
                return builder;
            }
        }
        return null;
    }

    private void register(String id, Object o) throws IllegalAccessException {
        ids.put(id, o);
        try {
            Field field = client.getClass().getField(id);
            if (field.getType().isInstance(o)) {
                field.set(client, o);
            }
        } catch (NoSuchFieldException e) {
            // ids without a public field are reached through find only
        }
    }

    private void set(Object o, XmlAttribute a) throws Exception {
        String name = a.getName();
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                Object value = convert(m.getParameterTypes()[0], o, a);
                if (value != null) {
                    m.invoke(o, value);
                    return;
                }
            }
        }
        log.warn("Ignored attribute " + a + " of " + o.getClass().getName());
    }

    /** The value for a setter's parameter type, or null when the type is not supported. */
    private Object convert(Class type, Object o, XmlAttribute a) throws Exception {
        String v = a.getValue();
        if (type == String.class) {
            return v;
        }
        if (type == int.class || type == Integer.class) {
            // numbers, or constants such as "CENTER" of the component's class
            return Integer.valueOf(((Number) ExpressionEvaluator.evaluate(o.getClass(), a, null)).intValue());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(v);
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(v);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(v);
        }
        if (type == Color.class) {
            return Color.decode(v);
        }
        if (type == Font.class) {
            return Font.decode(v);
        }
        if (type == Dimension.class) {
            int[] n = LayoutParser.parseInts(new StringTokenizer(v, ","));
            return new Dimension(n[0], n[1]);
        }
        if (type == Insets.class) {
            int[] n = LayoutParser.parseInts(new StringTokenizer(v, ","));
            return new Insets(n[0], n[1], n[2], n[3]);
        }
        if (type == Action.class) {
            return ExpressionEvaluator.evaluate(null, a, client);
        }
        return null;
    }
}
