/*
 * Binds the sheet dialog's widgets to the presentation model. The width, height and scale spinners
 * rebuild the logical canvas bounds. The axis checkbox sets the axis flag and enables or disables
 * the grid and axis-colour widgets, and the colour chooser writes its colour to the model. The
 * constructor seeds each widget from the sheet before adding its listener, so seeding writes
 * nothing back. It then looks for the main tabbed pane and repacks the owning window after each
 * tab change.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import java.awt.Component;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.components.ColorChooser;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.view.CanvasSpace;

public class SheetViewController extends ViewController {

    public SheetViewController (final JComponent component) {
        super (component);

        final ISheet sheet = getSheet();
        final CanvasSpace rootSpace = sheet.getRootSpace();

        model.getValueModel("settings.autoresize");

        final JSpinner widthSpinner = (JSpinner) engine.getComponent("$width");
        final JSpinner heightSpinner = (JSpinner) engine.getComponent("$height");

        final JSpinner scaleSpinner = (JSpinner) engine.getComponent("$rootSpace.scale");

        final ColorChooser axisColorChooser = (ColorChooser) engine.getComponent("rootFrame.style.axisColor");

        final ValueModel canvasBoundsModel = model.getValueModel("logicalCanvasBounds");

        final ValueModel scaleModel = model.getValueModel("rootSpace.scale");
        final ValueModel rootFrameModel = model.getValueModel("rootFrame.space.parentFrame");

        // A change in any of the three spinners rebuilds the bounds from all three current values,
        // so one listener serves them all. The scale is pushed to the model before width and
        // height are converted with rootSpace.toLength.
        final ChangeListener sizeListener = new ChangeListener() {
            public void stateChanged( ChangeEvent event) {
                final int scale = ((Number) scaleSpinner.getModel().getValue()).intValue();

                scaleModel.setValue(scale);

                final int w = ((Number) widthSpinner.getModel().getValue()).intValue();
                final int h = ((Number) heightSpinner.getModel().getValue()).intValue();

                final double w_ = rootSpace.toLength(w);
                final double h_ = rootSpace.toLength(h);

                // bounds are centered around the origin
                final Rectangle2D bounds = new Rectangle2D.Double(-w_/2, -h_/2, w_, h_);

                canvasBoundsModel.setValue(bounds);
            }
        };

        // The logical bounds are converted to screen units for the spinners; the int casts below
        // truncate, so 199.7 shows as 199.
        final Rectangle2D viewBounds = rootSpace.toScreenRect(sheet.getLogicalCanvasBounds());

        widthSpinner.setValue((int)viewBounds.getWidth());
        heightSpinner.setValue((int)viewBounds.getHeight());
        scaleSpinner.setValue(((Number) scaleModel.getValue()).intValue());

        widthSpinner.getModel().addChangeListener(sizeListener);
        heightSpinner.getModel().addChangeListener(sizeListener);
        scaleSpinner.getModel().addChangeListener(sizeListener);

        final JCheckBox drawAxisBox = (JCheckBox) engine.getComponent("rootFrame.style.drawAxis");
        final ValueModel drawAxisExModel = model.getValueModel("rootFrame.style.drawAxisEx");

        final ChangeListener drawAxisListener = new ChangeListener() {

            public void stateChanged( ChangeEvent event) {
                final boolean newDrawAxisValue = drawAxisBox.isSelected();

                // XOR is true only when the stored flag and the checkbox differ. A checkbox
                // ChangeListener also fires on rollover and press, so without this test the model
                // would be rewritten with an unchanged value.
                if( ((Boolean)drawAxisExModel.getValue()) ^ newDrawAxisValue) {
                    drawAxisExModel.setValue(newDrawAxisValue);
                }

                setEnabled("rootFrame.style.gridStep", newDrawAxisValue);
                setEnabled("$sheet.grid.comment", newDrawAxisValue);

                setEnabled("rootFrame.style.axisColor", newDrawAxisValue);
                setEnabled("$rootFrame.style.axisColorLabel", newDrawAxisValue);
            }
        };

        drawAxisBox.addChangeListener(drawAxisListener);

        // Called once by hand so the dependent widgets start enabled or disabled to match the
        // checkbox; the null event is never read.
        drawAxisListener.stateChanged(null);

        final ValueModel axisColorExModel = model.getValueModel("rootFrame.style.axisColorEx");

        axisColorChooser.getModel().addChangeListener( new ChangeListener() {

            public void stateChanged( ChangeEvent event) {
                axisColorExModel.setValue(axisColorChooser.getColor());
            }
        });

        configureTabPane(component);
    }

    private void configureTabPane(final JComponent component) {

        // With no tabbed pane found there is nothing to listen to, and no repacking is set up.
        final JTabbedPane tabPane = findMainTabPane(component);

        if( null == tabPane) {
            return;
        }

        // repack the window whenever the selected tab changes
        tabPane.addChangeListener( new ChangeListener() {

            public void stateChanged( ChangeEvent event) {

                // The component may not be inside a window yet; in that case the tab change is
                // ignored.
                final Window win = SwingUtilities.getWindowAncestor(component);

                if( null == win) {
                    return;
                }

                // Deferred until the current event finishes, so pack measures the newly selected
                // tab.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        win.pack();
                    }
                });
            }
        });

    }

    /**
     * Returns the component with id $tabbedPane if there is one. Otherwise it returns the first
     * JTabbedPane the engine's iterator yields, or null when there is none.
     */
    protected JTabbedPane findMainTabPane( final JComponent component) {

        final Component component_ = engine.getComponent("$tabbedPane");

        if( null != component_) {
            return (JTabbedPane) component_;
        }

        for( final Iterator iterator = engine.getAllComponentItertor(); iterator.hasNext();) {

            final Object object = iterator.next();

            if( object instanceof JTabbedPane) {
                return (JTabbedPane) object;
            }
        }

        return null;
    }
}
