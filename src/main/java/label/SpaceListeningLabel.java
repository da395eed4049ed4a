/*
 * Glue base for labels that listen to the owner's coordinate space while attached. It registers on
 * attach and unregisters on detach. Only a transformation change triggers refresh; moves and
 * resizes are ignored.
 */
package label;

import glue.AbstractGlue;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.SpaceListener;

import storage.DataReader;
import storage.DataException;

public abstract class SpaceListeningLabel extends AbstractGlue implements LabelGlue, SpaceListener {

  protected SpaceListeningLabel(String typeId) {
    super(typeId);
  }

  protected SpaceListeningLabel(DataReader e, String typeId) throws DataException {
    super(e, typeId);
  }

  public void attach(Label labelObject) {
    // The listener goes on the owner of the controlled label, so that label needs an owner at this
    // point.
    super.attach(labelObject);
    ((Label) getControlledObject()).getOwner().addSpaceListener(this);
  }

  public void detach() {
    Label labelObject = (Label) getControlledObject();
    // Unregistered before the base detach, using the label fetched above.
    labelObject.getOwner().removeSpaceListener(this);
    super.detach();
  }

  public void spaceMoved() {
  }

  public void spaceResized() {
  }

  public void transformationChanged() {
    refresh();
  }

  public void attach(ICanvasObject canvasObject) {
    // Non-Label objects throw ClassCastException.
    attach((Label) canvasObject);
  }
}
