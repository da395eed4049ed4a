/*
 * Builds and drives the panel that edits a translation glue, which is either a fixed vector typed
 * as x and y or the vector between two chosen points. The constructor fetches the widgets, shows
 * the current glue in the matching mode, then runs submitData once and attaches listeners so every
 * later edit runs it again. submitData writes the panel's state back through value models taken
 * from the root presentation model under "target.glue". It may replace the glue object itself, or
 * update the vector or point sub-models of a glue that already has the right type.
 */
package rus.sketchpad.gui.dialogs.objects;

import glue.TwoPointsGlue;
import glue.VectorGlue;

import values.ValueModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import presentation.PresentationModel;

import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.NumberField;
import rus.sketchpad.gui.components.ObjectChooser;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;

public class TranslationGlueViewController extends ViewController {

    public TranslationGlueViewController(JComponent component) {
        super(component);

        // Widgets are looked up by their "$"-prefixed names through the inherited engine; each
        // cast assumes the bound component has the declared Swing or sketchpad type.
        chkByCoords = (JRadioButton) engine.getComponent("$chkByCoords");
        chkByPoints = (JRadioButton) engine.getComponent("$chkByTwoPoints");
        txtX = (NumberField) engine.getComponent("$x");
        txtY = (NumberField) engine.getComponent("$y");
        chooserFirstPoint = (ObjectChooser) engine.getComponent("$firstPoint");
        chooserSecondPoint = (ObjectChooser) engine.getComponent("$secondPoint");
        // The group makes the two radio buttons exclusive, so submitData sees at most one mode
        // selected.
        ButtonGroup glueGroup = new ButtonGroup();
        glueGroup.add(chkByCoords);
        glueGroup.add(chkByPoints);
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                submitData();
            }
        };
        chkByCoords.addActionListener(listener);
        chkByPoints.addActionListener(listener);

        // The field initializers below have already run by this point, because Java runs them
        // right after super(component) returns, so the value models are usable here.
        Object glue = glueModel.getValue();
        if (glue instanceof VectorGlue) {
            chkByCoords.setSelected(true);
            Vector2D vector = (Vector2D) vectorModel.getValue();
            txtX.setValue(vector.x);
            txtY.setValue(vector.y);
        } else if (glue instanceof TwoPointsGlue) {
            chkByPoints.setSelected(true);
            IPointObject firstPoint = (IPointObject) firstPointModel.getValue();
            IPointObject secondPoint = (IPointObject) secondPointModel.getValue();
            chooserFirstPoint.setSelectedObject(firstPoint);
            chooserSecondPoint.setSelectedObject(secondPoint);
        }
        // Pushes the initial state into the models once. If the glue is neither a VectorGlue nor a
        // TwoPointsGlue, no radio button is selected and submitData changes nothing.
        listener.actionPerformed(null);

        ChangeListener changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                submitData();
            }
        };
        // Change listeners are attached only after the fields and choosers are filled, so the
        // setValue and setSelectedObject calls above cannot reach submitData through them.
        txtX.addChangeListener(changeListener);
        txtY.addChangeListener(changeListener);
        chooserFirstPoint.addChangeListener(changeListener);
        chooserSecondPoint.addChangeListener(changeListener);
    } //constructor()

    /**
     * The selected radio button decides which kind of glue the model ends up with; if neither is
     * selected the models are left untouched.
     */
    final void submitData() {
        if (chkByCoords.isSelected()) {
            enableOK(true);
            // An existing VectorGlue is kept and only its vector sub-model is rewritten. Any other
            // glue is first replaced by a zero VectorGlue, then given the typed vector, e.g. x=3,
            // y=-1 gives Vector2D(3, -1).
            if (!(glueModel.getValue() instanceof VectorGlue))
                glueModel.setValue(new VectorGlue(Vector2D.ZERO));
            // The casts assume NumberField.getValue() returns a Double.
            double x = ((Double) txtX.getValue()).doubleValue();
            double y = ((Double) txtY.getValue()).doubleValue();
            vectorModel.setValue(new Vector2D(x, y));
        } else if (chkByPoints.isSelected()) {
            Object glue = glueModel.getValue();
            IPointObject firstObject = (IPointObject) chooserFirstPoint.getSelectedObject();
            IPointObject secondObject = (IPointObject) chooserSecondPoint.getSelectedObject();
            // The OK button stays disabled until two different, non-null point objects are chosen.
            if (firstObject == secondObject || firstObject == null || secondObject == null) {
                enableOK(false);
                // Without two distinct points, fall back to a zero translation vector.
                glueModel.setValue(new VectorGlue(new Vector2D(0.0, 0.0)));
            } else {
                enableOK(true);
                // Coming from a VectorGlue, for example after the fallback above, a new
                // TwoPointsGlue(first, second) is installed. An existing TwoPointsGlue only gets
                // its two point sub-models updated.
                if (!(glue instanceof TwoPointsGlue))
                    glueModel.setValue(new TwoPointsGlue(firstObject, secondObject));
                else {
                    firstPointModel.setValue(firstObject);
                    secondPointModel.setValue(secondObject);
                }
            }
        }
    } // submitData()

    @Override
    public Map getAdditionalParameters() {
        ICanvasObject canvasObject = getCanvasObject();
        Map m = new HashMap();
        m.put("objectFilter", new StraitRefsObjectsFilter(canvasObject, IPointObject.class));
        return m;
    } // getAdditionalParameters()

    /**
     * Initialised after the super constructor, so getRootModel() is called on a constructed
     * ViewController. The four value models are the glue itself and three properties below it.
     */
    private final PresentationModel rootModel = getRootModel();
    private final ValueModel glueModel = rootModel.getValueModel("target.glue");
    private final ValueModel vectorModel = rootModel.getValueModel("target.glue.vector");
    private final ValueModel firstPointModel = rootModel.getValueModel("target.glue.firstPoint");
    private final ValueModel secondPointModel = rootModel.getValueModel("target.glue.secondPoint");
    
    final JRadioButton chkByCoords;
    final JRadioButton chkByPoints;
    final NumberField txtX;
    final NumberField txtY;
    final ObjectChooser chooserFirstPoint;
    final ObjectChooser chooserSecondPoint;

} //class TranslationGlueViewController
