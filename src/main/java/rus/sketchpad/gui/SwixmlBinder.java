package rus.sketchpad.gui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

import presentation.PresentationModel;
import properties.PropertyAccessor;
import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.gui.components.CheckedPanel;
import rus.sketchpad.gui.components.ColorChooser;
import rus.sketchpad.gui.components.ObjectChooser;
import rus.sketchpad.gui.components.editors.richeditor.RichTextEditor;
import rus.sketchpad.gui.components.expression.ScriptField;
import util.BindingUtils;
import values.ValueModel;

/**
 * Static helpers for the program's dialogs and windows.
 */
public final class SwixmlBinder {
    /** The longest time between the clicks of a double click, in milliseconds. */
    public static final long MULTICLICK_INTERVAL = intervalOf(
            Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval"));

    /** Numbers as Doubles, taken as soon as the text is one; a field clones it for its own use. */
    public static final NumberFormatter DEFAULT_FORMATTER = new NumberFormatter();

    static {
        // Values come out as Doubles.
        DEFAULT_FORMATTER.setValueClass(Double.class);
        // Each keystroke that leaves a valid number commits it, so the value follows typing
        // without Enter.
        DEFAULT_FORMATTER.setCommitsOnValidEdit(true);
    }

    private SwixmlBinder() {}

    private static long intervalOf(Object value) {
        // The desktop property can be absent or not a number, and 500 ms is used then.
        return value instanceof Number ? ((Number) value).longValue() : 500;
    }

    /** The main window, the owner of the program's dialogs; null before it is shown. */
    public static Frame getRootFrame() {
        SketchpadApplication app = SketchpadApplication.getApplication();
        // Null before the application exists, or while the canvas is not yet inside a Frame.
        return app == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                app.getViewManager().getCanvasContext().getViewCanvas().getComponent());
    }

    /** Centres the window over its owner, or on the screen when it has none. */
    public static void centerWindow(Window window) {
        // With no owner, getOwner is null and the window is centred on the screen.
        window.setLocationRelativeTo(window.getOwner());
    }

    /** Prepares the form engine: the system property swixml.debug turns on its failure reports. */
    public static void init() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        org.swixml.SwingEngine.DEBUG_MODE = Boolean.getBoolean("swixml.debug");
    }

    /**
     * The form of the class: the resource its {@link StyleResource} names, else the class's simple
     * name with ".xml" beside the class.
     */
    public static URL getStyleResource(Class type) {
        StyleResource style = (StyleResource) type.getAnnotation(StyleResource.class);
        // A class Circle with no annotation gives "Circle.xml" in Circle's package. A name
        // starting with "/" is taken from the classpath root.
        String name = style == null ? "" : style.path().length() > 0 ? style.path() : style.value();
        return type.getResource(name.length() > 0 ? name : type.getSimpleName() + ".xml");
    }

    /** The help id of a form: the name its root panel is given. */
    public static String getHelpTarget(JComponent form) {
        return form.getName();
    }

    /**
     * Binds each component of the form whose id is a property path of the model's bean (not
     * beginning with "$"): it shows the value, and the user's changes are written to the model.
     * A path the bean does not have is left alone.
     */
    public static void bind(Map idMap, PresentationModel model, Object client) {
        for (Iterator i = idMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String path = (String) entry.getKey();
            // Ids starting with "$" are skipped, and so are ids the bean cannot read.
            if (!path.startsWith("$") && isReadable(model.getBean(), path)) {
                bind(model.getValueModel(path), entry.getValue());
            }
        }
    }

    /** The spinner shows the number at the path, and each change is written there. */
    public static void bind(PresentationModel model, String path, final JSpinner spinner) {
        bind(model.getValueModel(path), spinner);
    }

    /** A call-like path ("eventTarget.script(action)") is readable when its owner is. */
    private static boolean isReadable(Object bean, String path) {
        try {
            // "eventTarget.script(action)" is checked as "eventTarget", the part before the last
            // dot ahead of "(". With no such dot, substring throws and the catch reports false.
            return PropertyAccessor.getPropertyType(bean, path.indexOf('(') < 0 ? path
                    : path.substring(0, path.lastIndexOf('.', path.indexOf('(')))) != null;
        } catch (RuntimeException e) {
            // Any failure of the lookup counts as unreadable, so the component stays unbound.
            return false;
        }
    }

    /**
     * Order matters: JFormattedTextField must come before its superclass JTextComponent. Unmatched
     * components are left alone.
     */
    private static void bind(final ValueModel value, Object component) {
        if (component instanceof CheckedPanel) {
            bind(value, ((CheckedPanel) component).getCheckbox());
        } else if (component instanceof AbstractButton) {
            final AbstractButton box = (AbstractButton) component;
            // A null or non-Boolean value shows as unselected. It is set before the listener is
            // added, so it is not written back.
            box.setSelected(Boolean.TRUE.equals(value.getValue()));
            box.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    value.setValue(Boolean.valueOf(box.isSelected()));
                }
            });
        } else if (component instanceof JSpinner) {
            bind(value, (JSpinner) component);
        } else if (component instanceof ColorChooser) {
            final ColorChooser chooser = (ColorChooser) component;
            // The value must be a Color or null. The colour model ignores null and leaves the old
            // colour.
            chooser.setColor((Color) value.getValue());
            chooser.getModel().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    value.setValue(chooser.getColor());
                }
            });
        } else if (component instanceof ObjectChooser) {
            final ObjectChooser chooser = (ObjectChooser) component;
            chooser.setSelectedObject(value.getValue());
            chooser.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    value.setValue(chooser.getSelectedObject());
                }
            });
        } else if (component instanceof JComboBox) {
            bind(value, (JComboBox) component);
        } else if (component instanceof JFormattedTextField) {
            BindingUtils.bind((JFormattedTextField) component, value);
        } else if (component instanceof ScriptField) {
            BindingUtils.bind(value, (ScriptField) component, "scriptSource");
        } else if (component instanceof RichTextEditor) {
            bind(value, ((RichTextEditor) component).getOneLiner());
        } else if (component instanceof JTextComponent) {
            bind(value, (JTextComponent) component);
        } else if (component instanceof JLabel) {
            ((JLabel) component).setText(String.valueOf(value.getValue()));
        }
    }

    private static void bind(final ValueModel value, final JSpinner spinner) {
        // The value must suit the spinner's model. It is set before the listener is added, so it
        // is not echoed back.
        spinner.setValue(value.getValue());
        spinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                value.setValue(spinner.getValue());
            }
        });
    }

    /** An empty box of an enum's value is given the enum's constants. */
    private static void bind(final ValueModel value, final JComboBox box) {
        Object current = value.getValue();
        // Only an empty box is filled. getDeclaringClass also covers constants with their own
        // bodies, whose getClass is a subclass.
        if (box.getItemCount() == 0 && current instanceof Enum) {
            Object[] constants = ((Enum) current).getDeclaringClass().getEnumConstants();
            for (int i = 0; i < constants.length; i++) {
                box.addItem(constants[i]);
            }
        }
        // Selected before the listener exists, so the initial value is not written back.
        box.setSelectedItem(current);
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                value.setValue(box.getSelectedItem());
            }
        });
    }

    private static void bind(final ValueModel value, final JTextComponent text) {
        Object current = value.getValue();
        text.setText(current == null ? "" : current.toString());
        text.getDocument().addDocumentListener(new DocumentListener() {
            // A replacement fires a removal and then an insertion, so the model can briefly hold
            // the text in between.
            public void insertUpdate(DocumentEvent e) {
                value.setValue(text.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                value.setValue(text.getText());
            }

            // Attribute changes leave the text as it is.
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }
}
