package rus.sketchpad.model;

import java.util.List;

import persistence.Persistent;
import scripting.ScriptExpression;

/**
 * Attached to some canvas object and model some property on it by script.
 * The script can operate other ICanvasObjects as its globals.
 */
public interface IPropertyExpression extends Persistent {
    /**
     * Binds this expression to target; getTarget returns it until detach.
     */
    void attach(ICanvasObject target);

    ICanvasObject getTarget();

    String getPropertyName();

    /**
     * Objects the script reads, as listed by the implementation.
     */
    List getParents();

    Class getParentType(int index);

    /**
     * Evaluates the script and sets its result to the target property.
     */
    void validate();

    /**
     * True if obj is a parent or one of the parents depends on it.
     */
    boolean isDepends(ICanvasObject obj);

    /**
     * False as soon as one parent reports itself invalid.
     */
    boolean isParentsValid();

    /**
     * Replaces parent a by b; returns false when a is not a parent.
     */
    boolean substitute(ICanvasObject a, ICanvasObject b) throws ParentException;

    void setParent(int i, ICanvasObject parent) throws ParentException;

    void detach();

    /**
     * Returns reference to script isn't safe because the caller can detect
     * this expression isn't attached to object, i.e. models some property
     * of the {@link rus.sketchpad.model.ICanvasObject} and so bring useless
     * expression in the model.
     *
     * @return script-containing expression
     */
    ScriptExpression getExpression();

    /**
     * Set script.
     *
     * @param src newSource
     */
    void setExpression(ScriptExpression src);
}
