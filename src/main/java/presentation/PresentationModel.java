package presentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.AbstractUndoableEdit;

import org.springframework.beans.BeansException;

import properties.PropertyAccessor;
import rus.sketchpad.model.IExpressions;
import rus.sketchpad.model.IPropertyExpression;
import scripting.ScriptExpression;
import undo.PropertyChangeAction;
import undo.UndoTransaction;
import values.ValueModel;

/**
 * A bean seen through the value models of its property paths ("style.color", "target.glue.vector").
 * A path may end in a call, "owner.name(argument)": its value is the owner's getName(argument),
 * set by setName(argument, value); "expressions.expression(property)" is the script text of the
 * property's expression, and an empty text takes the expression off. A path through a missing
 * object, or to a property the object lacks, reads as null. A value written is an edit of the
 * transaction, so that the changes of a dialog make one undo step; a value equal to the present one
 * writes nothing. The listener hears of each change.
 */
public class PresentationModel {
    /**
     * The greedy first group takes everything up to the last ".name(", so "a.b.f(x)" gives owner
     * "a.b", name "f", argument "x"; the argument may be empty.
     */
    private static final Pattern CALL = Pattern.compile("(.+)\\.(\\w+)\\((.*)\\)");

    /** The expressions taken off, by property, for a script to be given back to. */
    private final Map removedExpressions = new HashMap();
    private final Object bean;
    private final UndoTransaction transaction;
    private final ChangeListener listener;

    public PresentationModel(Object bean, UndoTransaction transaction, ChangeListener listener) {
        this.bean = bean;
        this.transaction = transaction;
        this.listener = listener;
    }

    public Object getBean() {
        return bean;
    }

    public ValueModel getValueModel(final String path) {
        return new ValueModel() {
            public Object getValue() {
                return read(path);
            }

            public void setValue(Object value) {
                write(path, value);
            }
        };
    }

    private Object read(String path) {
        try {
            Matcher call = CALL.matcher(path);
            if (!call.matches()) {
                return PropertyAccessor.getProperty(bean, path);
            }
            Object owner = PropertyAccessor.getProperty(bean, call.group(1));
            if (owner instanceof IExpressions) {
                IPropertyExpression expression = expression((IExpressions) owner, call.group(3));
                return expression == null ? null : expression.getExpression().getSource();
            }
            // The getter takes the argument text as a String; a null owner reads as null.
            return owner == null ? null : method(owner, "get", call.group(2), 1).invoke(owner, call.group(3));
        } catch (BeansException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            // Also wraps what the getter itself throws, since InvocationTargetException is a
            // ReflectiveOperationException.
            throw new IllegalStateException(e);
        }
    }

    private void write(String path, Object value) {
        Matcher call = CALL.matcher(path);
        // The owner is read before comparing, so an expression path compares and stores text.
        Object owner = call.matches() ? read(call.group(1)) : null;
        if (owner instanceof IExpressions && value instanceof ScriptExpression) {
            value = ((ScriptExpression) value).getSource();
        }
        // An unchanged value adds no edit and the listener hears nothing.
        if (same(read(path), value)) {
            return;
        }
        if (!call.matches()) {
            transaction.add(new PropertyChangeAction(bean, path, value));
        } else if (owner instanceof IExpressions) {
            // The value must be a String or null here; a script was turned into its source above.
            writeExpression((IExpressions) owner, call.group(3), (String) value);
        } else {
            transaction.add(new CallEdit(owner, call.group(2), call.group(3), value));
        }
        // The listener is optional. It hears of this write even when writeExpression added no
        // edit.
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * An empty text takes the expression off; another text is its script, given back to an
     * expression taken off before if the property has none.
     */
    private void writeExpression(IExpressions owner, String property, String text) {
        IPropertyExpression expression = expression(owner, property);
        // Null and the empty text both take the expression off.
        if (text == null || text.length() == 0) {
            if (expression != null) {
                // Remembered so that a later text can put the same expression back.
                removedExpressions.put(property, expression);
                transaction.add(new ExpressionEdit(owner, expression, null));
            }
        } else if (expression != null || removedExpressions.get(property) != null) {
            transaction.add(new ExpressionEdit(owner, expression != null ? expression
                    : (IPropertyExpression) removedExpressions.get(property), new ScriptExpression(text)));
        }
    }

    private static IPropertyExpression expression(IExpressions owner, String property) {
        for (Iterator i = owner.getExpressions().iterator(); i.hasNext();) {
            IPropertyExpression expression = (IPropertyExpression) i.next();
            // The first expression for the property wins.
            if (expression.getPropertyName().equals(property)) {
                return expression;
            }
        }
        return null;
    }

    /** The owner's public method prefix + Name taking that many arguments, the first a String. */
    private static Method method(Object owner, String prefix, String name, int arguments) throws NoSuchMethodException {
        // "name" gives getName or setName; the pattern's \w+ ensures the name is not empty.
        String wanted = prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method[] methods = owner.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            // Among several matches the first one getMethods lists is used, and that order is not
            // specified.
            if (methods[i].getName().equals(wanted) && methods[i].getParameterTypes().length == arguments
                    && methods[i].getParameterTypes()[0] == String.class) {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(owner.getClass().getName() + "." + wanted);
    }

    /** The setting of a call-like path: setName(argument, value), undone with the value before. */
    private static class CallEdit extends AbstractUndoableEdit {
        private final Object owner;
        private final String name;
        private final String argument;
        private final Object oldValue;
        private final Object newValue;

        CallEdit(Object owner, String name, String argument, Object value) {
            this.owner = owner;
            this.name = name;
            this.argument = argument;
            newValue = value;
            // The value before is read before the setter runs; making the edit applies it.
            oldValue = call("get", null);
            call("set", value);
        }

        public void undo() {
            super.undo();
            call("set", oldValue);
        }

        public void redo() {
            super.redo();
            call("set", newValue);
        }

        private Object call(String prefix, Object value) {
            try {
                return prefix.equals("get") ? method(owner, prefix, name, 1).invoke(owner, argument)
                        : method(owner, prefix, name, 2).invoke(owner, argument, value);
            } catch (InvocationTargetException e) {
                // What the setter throws is passed on as its cause.
                throw new IllegalArgumentException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An expression given a script (and put back on its object if it was off), or taken off. */
    private static class ExpressionEdit extends AbstractUndoableEdit {
        private final IExpressions owner;
        private final IPropertyExpression expression;
        private final boolean wasOn;
        private final ScriptExpression oldScript;
        private final ScriptExpression newScript;

        ExpressionEdit(IExpressions owner, IPropertyExpression expression, ScriptExpression script) {
            this.owner = owner;
            this.expression = expression;
            // Read before set changes anything, so undo can tell whether to put the expression
            // back on.
            wasOn = owner.getExpressions().contains(expression);
            oldScript = expression.getExpression();
            newScript = script;
            set(script != null, script);
        }

        public void undo() {
            super.undo();
            set(wasOn, oldScript);
        }

        public void redo() {
            super.redo();
            set(newScript != null, newScript);
        }

        private void set(boolean on, ScriptExpression script) {
            boolean isOn = owner.getExpressions().contains(expression);
            // The expression is taken off before its script changes and added only after it has
            // the new one.
            if (isOn && !on) {
                owner.removeExpression(expression);
            }
            // Taking off keeps the old script on the expression, ready for undo.
            if (script != null) {
                expression.setExpression(script);
            }
            if (on && !isOn) {
                owner.addExpression(expression);
            }
        }
    }

    /** Numbers are the same by value, whatever their class (a spinner's Integer for a double). */
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Integer 3 and Double 3.0 count as the same; NaN never equals itself, so writing it
            // always makes an edit.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
