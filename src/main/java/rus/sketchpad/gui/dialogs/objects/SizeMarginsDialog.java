/*
 * Dialog for an object's insets and margins. Its widgets are built from the style resource, bound
 * to the given presentation model, titled from the resources and packed to a fixed size.
 */
package rus.sketchpad.gui.dialogs.objects;

import java.awt.Dialog;

import presentation.PresentationModel;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.dialogs.SwixmlDialog;
import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.gui.SwixmlBinder;

@StyleResource(path = "/rus/sketchpad/gui/dialogs/objects/SizeMarginsDialog.xml")
class SizeMarginsDialog extends SwixmlDialog {

    public SizeMarginsDialog( final Dialog owner, final PresentationModel model) {
        super(owner);

        SwixmlBinder.bind( swingEngine.getIdMap(), model, this);

        setTitle(SketchpadResources.getString("text.dialog.insets-and-margins"));

        pack();

        setResizable(false);
    }

    /**
     * Passing true disables the width and height fields; false enables them again.
     */
    public void lockSizeProperties( final boolean lock) {
        swingEngine.getComponent("style.height").setEnabled(! lock);
        swingEngine.getComponent("style.width").setEnabled(! lock);
    }
}
