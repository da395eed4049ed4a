/*
 * Reacts to change events for an ExpressionProperty: each event marks the property dirty and
 * valid, then invalidates its target.
 */
package rus.sketchpad.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeHandler implements ChangeListener
{

    ModelChangeHandler(ExpressionProperty expressionproperty)
    {
        owner = expressionproperty;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.dirty = true;
        owner.valid = true;
        owner.getTarget().invalidate();
    }

    final ExpressionProperty owner;
}
