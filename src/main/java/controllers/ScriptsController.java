/*
 * Edits one event script or property expression of the single selected object in a modal OK/Cancel
 * dialog. The combo box lists the fixed event names, then the object's writable plain-typed bean
 * properties, then its glue's with a "glue." prefix. Choosing an entry loads that entry's current
 * text into the field. On OK only the entry shown is written: an event name sets the event
 * target's script, and any other name adds, replaces or removes the matching property expression;
 * the views are then updated.
 */
package controllers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.components.expression.ScriptField;
import rus.sketchpad.helpers.ViewUpdater;
import rus.sketchpad.model.ExpressionProperty;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPropertyExpression;
import scripting.ScriptExpression;

/**
 * The scripts of the selected object ("object-scripts"): a dialog shows the JavaScript of one of
 * its events, or the expression of one of its properties, and OK keeps the text shown; an empty
 * text removes it. An event's script runs when the event happens; a property's expression is
 * computed again whenever an object it names changes, and its value set to the property.
 */
public class ScriptsController extends AbstractController {
    /**
     * Whether a chosen name is in this list decides whether it goes to the event target or to the
     * property expressions.
     */
    private static final List EVENTS = Arrays.asList(new String[] {"click", "mouseDown", "mouseUp", "mouseDrag",
            "mouseMove", "keyDown", "keyUp", "keyType", "focus", "blur", "action"});

    public ScriptsController() {
        super("object-scripts");
    }

    public void editScripts(CommandInvocation command) {
        final ISheet sheet = getActiveSheet();
        // With no selection, or with several selected objects, only a status message is shown and
        // nothing changes.
        if (sheet.getSelection().list().size() != 1) {
            getApplication().getViewManager().showStatus(SketchpadResources.getString("controllers.object-scripts.select"));
            return;
        }
        final ICanvasObject object = (ICanvasObject) sheet.getSelection().list().get(0);
        // Arrays.asList gives a fixed-size list, so it is copied before property names are
        // appended to it.
        List names = new ArrayList(EVENTS);
        addProperties(names, "", object);
        // The prefix keeps glue properties apart from the object's own; an object without glue
        // adds nothing here.
        addProperties(names, "glue.", object.getGlue());
        final JComboBox target = new JComboBox(names.toArray());
        final ScriptField field = new ScriptField();
        field.setRows(6);
        field.setColumns(40);
        ActionListener show = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScriptExpression source = getSource(object, (String) target.getSelectedItem());
                field.setScript(source == null ? "" : source.getSource());
            }
        };
        target.addActionListener(show);
        // Called once by hand so the field shows the first entry's text before the dialog opens;
        // the listener keeps it in step with later choices.
        show.actionPerformed(null);
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(target, BorderLayout.NORTH);
        panel.add(new JScrollPane(field), BorderLayout.CENTER);
        // Any answer but OK, including closing the window, leaves every script and expression
        // unchanged.
        if (JOptionPane.showConfirmDialog(getViewCanvas().getComponent(), panel,
                SketchpadResources.formatMessage("controllers.object-scripts.title", object),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        String name = (String) target.getSelectedItem();
        // Whitespace-only text counts as empty and becomes null, which removes the event's script
        // or the property's expression.
        ScriptExpression source = field.getScript().trim().isEmpty() ? null : field.getScriptSource();
        if (EVENTS.contains(name)) {
            object.getEventTarget().setScript(name, source);
        } else {
            setExpression(sheet, object, name, source);
        }
        ViewUpdater.update();
    }

    /**
     * Returns the event's current script or the named property's expression source, or null when
     * there is none.
     */
    private static ScriptExpression getSource(ICanvasObject object, String name) {
        if (EVENTS.contains(name)) {
            return object.getEventTarget().getScript(name);
        }
        IPropertyExpression expression = findExpression(object, name);
        return expression == null ? null : expression.getExpression();
    }

    /**
     * Covers four cases: a null source removes an existing expression, or does nothing when there
     * is none; an existing expression gets the new source; otherwise a new expression bound to the
     * sheet's scripting context is added.
     */
    private static void setExpression(ISheet sheet, ICanvasObject object, String property, ScriptExpression source) {
        IPropertyExpression expression = findExpression(object, property);
        if (source == null) {
            if (expression != null) {
                object.getExpressions().removeExpression(expression);
            }
        } else if (expression != null) {
            expression.setExpression(source);
        } else {
            expression = new ExpressionProperty(sheet.getScriptingContext(), property);
            expression.setExpression(source);
            object.getExpressions().addExpression(expression);
        }
    }

    /**
     * Searches linearly by property name; the first match wins, and null means the property has no
     * expression.
     */
    private static IPropertyExpression findExpression(ICanvasObject object, String property) {
        for (Iterator i = object.getExpressions().getExpressions().iterator(); i.hasNext();) {
            IPropertyExpression expression = (IPropertyExpression) i.next();
            if (expression.getPropertyName().equals(property)) {
                return expression;
            }
        }
        return null;
    }

    /** The bean's writable properties of a plain type (a number, a flag, a text), but the uid. */
    private static void addProperties(List names, String prefix, Object bean) {
        // A null bean, such as an object without glue, adds no names.
        if (bean == null) {
            return;
        }
        try {
            PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
            for (int i = 0; i < properties.length; i++) {
                Class type = properties[i].getPropertyType();
                // For example, a property with a setter and type int or String is added as prefix
                // plus name; read-only properties, indexed ones (null type), other object types
                // and uid are left out.
                if (properties[i].getWriteMethod() != null && !"uid".equals(properties[i].getName())
                        && type != null && (type.isPrimitive() || type == String.class)) {
                    names.add(prefix + properties[i].getName());
                }
            }
        } catch (IntrospectionException e) {
            // A failed introspection becomes an unchecked exception, so the dialog is not shown.
            throw new IllegalStateException(e);
        }
    }
}
