/*
 * Reacts to a change in the owner's scripting context by marking the owner's dependencies for
 * rebuilding and requesting a REPARSE invalidation.
 */
package function.scalar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rus.sketchpad.model.impl.decorative.components.InvalidationReason;

class ReparseListener implements ChangeListener
{
  final ScalarFunctionObject owner;

  ReparseListener(ScalarFunctionObject owner) {this.owner = owner;}

  public void stateChanged(final ChangeEvent e)
  {
    owner.dirty = true;

    owner.invalidate(InvalidationReason.REPARSE);
  }
}
