/*
 * Opens properties dialogs the way a user does, either by a double press on an object or through
 * the properties, sheet-properties and construction-defaults commands. It finds their controls by
 * id through the SwingEngine kept on each tab page, edits them, and presses OK or Cancel. The
 * tests then check the model and, in most cases, that one undo reverses everything OK changed.
 * Every window is disposed after each test, so a dialog left open cannot be found by a later
 * dialog() lookup.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;
import org.swixml.SwingEngine;

import binding.ObjectBinding;
import labels.LabelUtils;
import presentation.PresentationModel;
import rus.sketchpad.gui.components.CheckedPanel;
import rus.sketchpad.gui.components.ColorChooser;
import rus.sketchpad.gui.components.NumberField;
import rus.sketchpad.gui.components.ObjectChooser;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.editors.richeditor.RichTextEditor;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.model.ExpressionProperty;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.model.impl.decorative.stroke.DecoratedStroke;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.EnumBorder;
import rus.sketchpad.view.styles.PointStyle;
import scripting.ScriptExpression;
import undo.UndoManager;

/** The properties dialogs as the user opens them; the root space maps pixel (200, 200) to the origin, 20 to a unit. */
public class PropertiesDialogsTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();
    /**
     * This list is fetched once and read after every command, so it must reflect the objects added
     * and removed later.
     */
    private final List objects = program.objects();

    @After
    public void closeDialogs() {
        // Disposes of every window, not only properties dialogs.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Pixel (100, 100) becomes the point (-5, 5). The default command runs before returning, and
     * the tests then open dialogs with double presses on the objects this helper made. Returns the
     * last object in the list, which is the new point.
     */
    private IPointObject point(int x, int y) {
        program.command("point").execute();
        program.click(x, y);
        program.command("default").execute();
        return (IPointObject) objects.get(objects.size() - 1);
    }

    private static PropertiesEditorDialog dialog() {
        // Returns the first showing properties dialog in the order of Window.getWindows. If none
        // is showing, the test fails with an AssertionError.
        for (Window w : Window.getWindows()) {
            if (w instanceof PropertiesEditorDialog && w.isShowing()) {
                return (PropertiesEditorDialog) w;
            }
        }
        throw new AssertionError("no properties dialog shown");
    }

    /** The component of that id on the last page of the dialog that has one. */
    private static Object get(PropertiesEditorDialog dialog, String id) {
        // Assumes the dialog's first content child is the tab pane. Searching from the last tab
        // down means an id found on several pages resolves to the later page.
        JTabbedPane pages = (JTabbedPane) dialog.getContentPane().getComponent(0);
        for (int i = pages.getTabCount() - 1; i >= 0; i--) {
            SwingEngine engine = (SwingEngine) ((JComponent) pages.getComponentAt(i)).getClientProperty(ViewController.ENGINE);
            if (engine.getComponent(id) != null) {
                return engine.getComponent(id);
            }
        }
        throw new AssertionError("no " + id);
    }

    /**
     * Depth-first search for a button whose text matches exactly. Returns null when no match
     * exists anywhere below c.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPointsLabelColourAndSizeChangedByOkAreOneUndoStep() {
        // The new point starts with label A, cyan fill, size 3 and no label object. These are the
        // values the undo at the end must bring back.
        IPointObject point = point(100, 100);
        program.press(100, 100, 2);
        PropertiesEditorDialog dialog = dialog();
        ((AbstractButton) get(dialog, "$chkShowLabel")).doClick();
        ((RichTextEditor) get(dialog, "label")).setText("P");
        ((ColorChooser) get(dialog, "fillingColor")).setColor(Color.RED);
        ((JSpinner) get(dialog, "size")).setValue(8);
        // Invokes the OK action directly with a null event instead of clicking the button.
        dialog.okAction.actionPerformed(null);

        PointStyle style = (PointStyle) point.getStyle();
        assertEquals("P", point.getLabel());
        assertTrue(LabelUtils.findLabel(point).getVisibility().isVisible());
        assertEquals(Color.RED, style.getFillingColor());
        assertEquals(8, style.getSize());
        // One undo restores label, label visibility, colour and size together, so OK records them
        // as a single step.
        undo.undo();
        assertEquals("A", point.getLabel());
        assertNull(LabelUtils.findLabel(point));
        assertEquals(Color.CYAN, style.getFillingColor());
        assertEquals(3, style.getSize());
    }

    /** Whether the text box's corner is painted (its background is transparent); the margin stays inside. */
    private static boolean bordered(ICanvasObject box) {
        JComponent pane = ((ComponentObject) box).getComponent();
        // Checks that the margin is inside the component: the top inset is at least the margin set
        // earlier.
        assertTrue(pane.getInsets().top >= ((ComponentStyle) box.getStyle()).getMarginTop());
        // A new ARGB image starts with all pixels 0. A nonzero corner pixel after painting means
        // something was drawn there, and with a transparent background only a border can draw it.
        BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        pane.paint(g);
        g.dispose();
        return image.getRGB(0, 0) != 0;
    }

    /** A checked panel's content follows its box; the box itself stays enabled. */
    @Test
    public void aTextBoxsBackgroundAndBorderBoxesTickAndUntickAndCancelRollsBack() {
        program.command("text").execute();
        program.click(100, 100);
        program.command("default").execute();
        ICanvasObject box = (ICanvasObject) objects.get(objects.size() - 1);
        ComponentStyle style = (ComponentStyle) box.getStyle();
        // A nonzero top margin gives the insets check something to compare against.
        style.setMarginTop(5);
        // The starting background and border are saved so the test can check that Cancel brings
        // them back.
        boolean opaque = style.isOpaqueBackground();
        EnumBorder border = style.getEnumBorder();
        program.sheet.getSelection().replaceWith(box);
        program.command("properties").execute();
        PropertiesEditorDialog dialog = dialog();
        AbstractButton backgroundBox = ((CheckedPanel) get(dialog, "style.opaqueBackground")).getCheckbox();
        AbstractButton borderBox = ((CheckedPanel) get(dialog, "$border")).getCheckbox();
        // Each click toggles a box, so after two rounds both boxes are back where they started. In
        // each round the style and the painted border must follow the boxes at once, before OK.
        for (int i = 0; i < 2; i++) {
            backgroundBox.doClick();
            borderBox.doClick();
            assertEquals(backgroundBox.isSelected(), style.isOpaqueBackground());
            assertEquals(borderBox.isSelected(), style.getEnumBorder() != EnumBorder.EMPTY);
            assertEquals(borderBox.isSelected(), bordered(box));
            assertTrue(backgroundBox.isEnabled() && borderBox.isEnabled());
        }
        // A third click turns the border on, and choosing a different border kind keeps it drawn.
        borderBox.doClick();
        assertTrue(bordered(box));
        ((JComboBox) get(dialog, "$style.enumBorder")).setSelectedItem(EnumBorder.RAISED_BEVEL);
        assertTrue(bordered(box));
        // Cancel brings back the saved style values. The box's corner is then unpainted again, as
        // it was when the box was made.
        button(dialog.getContentPane(), "Cancel").doClick();
        assertEquals(opaque, style.isOpaqueBackground());
        assertEquals(border, style.getEnumBorder());
        assertFalse(bordered(box));
    }

    @Test
    public void aReflectedPointsImageOfChooserOffersOtherPointsButNotTheImage() {
        // A is (0, 2.5) and the other point is (-5, 5). The line runs along y = 0 from x = -9 to x
        // = 9.
        point(200, 150);
        IPointObject other = point(100, 100);
        program.make("line", 20, 200, 380, 200);
        // Picks A, confirms with Enter and then clicks the line at (-2.5, 0). The image of A
        // across y = 0 is (0, -2.5), which is pixel (200, 250), where the dialog is then opened.
        program.make("reflection", 200, 150);
        program.key(KeyEvent.VK_ENTER);
        program.click(150, 200);
        IPointObject image = (IPointObject) objects.get(objects.size() - 1);
        program.command("default").execute();
        program.press(200, 250, 2);
        PropertiesEditorDialog dialog = dialog();
        ObjectChooser source = (ObjectChooser) get(dialog, "source");
        // The image itself must not appear among the source choices.
        for (int i = 0; i < source.getItemCount(); i++) {
            assertNotSame(image, source.getItemAt(i));
        }
        source.setSelectedItem(other);
        dialog.okAction.actionPerformed(null);
        // Reflecting the other point (-5, 5) across y = 0 gives (-5, -5).
        assertEquals(new Vector2D(-5, -5), image.getVector());
    }

    @Test
    public void aPointOnACircleGetsANewParameterFromThePropertiesCommand() {
        program.command("circle").execute();
        // A circle about the origin through (5, 0), so its radius is 5. The point made next at
        // pixel (200, 100) is (0, 5), which lies on the circle.
        program.click(200, 200);
        program.click(300, 200);
        IParametricCurveObject circle = (IParametricCurveObject) objects.get(objects.size() - 1);
        IPointObject point = point(200, 100);
        program.sheet.getSelection().add(point);
        program.command("properties").execute();
        PropertiesEditorDialog dialog = dialog();
        ((JFormattedTextField) get(dialog, "glue.parameter")).setValue(Double.valueOf(0.5));
        dialog.okAction.actionPerformed(null);

        // The point now sits where the circle puts parameter 0.5, and the undo returns it to (0,
        // 5).
        assertEquals(0, circle.toCoordinate(0.5).distance(point.getVector()), 1e-9);
        undo.undo();
        assertEquals(0, new Vector2D(0, 5).distance(point.getVector()), 1e-9);
    }

    @Test
    public void cancelAfterEditsChangesNothing() {
        IPointObject point = point(100, 100);
        program.press(100, 100, 2);
        PropertiesEditorDialog dialog = dialog();
        ((JTextComponent) get(dialog, "comment")).setText("note");
        ((ColorChooser) get(dialog, "fillingColor")).setColor(Color.RED);
        // Cancel is pressed after both the comment and the colour were edited.
        button(dialog.getContentPane(), "Cancel").doClick();

        assertFalse(dialog.isShowing());
        assertNull(point.getComment());
        assertEquals(Color.CYAN, ((PointStyle) point.getStyle()).getFillingColor());
        // The only remaining undo step removes the point itself, so Cancel recorded no step.
        undo.undo();
        assertTrue(objects.isEmpty());
    }

    @Test
    public void theSheetsDialogChangesThePageSizeAndTheBackground() {
        program.command("sheet-properties").execute();
        PropertiesEditorDialog dialog = dialog();
        ((JSpinner) get(dialog, "$width")).setValue(600);
        ((ColorChooser) get(dialog, "settings.backgroundColor")).setColor(Color.ORANGE);
        dialog.okAction.actionPerformed(null);

        assertEquals(30, program.sheet.getLogicalCanvasBounds().getWidth(), 1e-9);
        assertEquals(Color.ORANGE, program.sheet.getSettings().getBackgroundColor());
        undo.undo();
        assertEquals(20, program.sheet.getLogicalCanvasBounds().getWidth(), 1e-9);
        assertEquals(Color.WHITE, program.sheet.getSettings().getBackgroundColor());
    }

    @Test
    public void theDefaultPointColourAndTickCountAreTheNewObjects() {
        // The construction defaults are meant to apply to objects made after OK, which the rest of
        // the test checks.
        program.command("construction-defaults").execute();
        PropertiesEditorDialog dialog = dialog();
        ((ColorChooser) get(dialog, "pointStyle.fillingColor")).setColor(Color.MAGENTA);
        ((JSpinner) get(dialog, "strokesCount")).setValue(2);
        dialog.okAction.actionPerformed(null);

        assertEquals(Color.MAGENTA, ((PointStyle) point(100, 100).getStyle()).getFillingColor());
        // A segment from (-5, -5) to (5, -5), with a marker placed at its middle pixel (200, 300).
        // The marker is the last object and should carry the new default stroke count.
        program.command("segment").execute();
        program.click(100, 300);
        program.click(300, 300);
        program.command("marker").execute();
        program.click(200, 300);
        assertEquals(2, ((DecoratedStroke) objects.get(objects.size() - 1)).getStrokesCount());
    }

    @Test
    public void aTranslatedImagesDialogChangesItsVector() {
        // The point is (-5, 0). The translation tool picks it, Enter confirms, and two clicks give
        // the vector from (0, 0) to (2, 0). The image is then (-3, 0), which is pixel (140, 200).
        point(100, 200);
        program.command("translation").execute();
        program.click(100, 200);
        program.key(KeyEvent.VK_ENTER);
        program.click(200, 200);
        program.click(240, 200);
        IPointObject image = (IPointObject) objects.get(objects.size() - 1);
        assertEquals(new Vector2D(-3, 0), image.getVector());
        program.command("default").execute();
        program.press(140, 200, 2);
        PropertiesEditorDialog dialog = dialog();
        ((AbstractButton) get(dialog, "$chkByCoords")).doClick();
        ((NumberField) get(dialog, "$x")).setValue(Double.valueOf(4));
        ((NumberField) get(dialog, "$y")).setValue(Double.valueOf(1));
        dialog.okAction.actionPerformed(null);

        assertEquals(new Vector2D(-1, 1), image.getVector());
        undo.undo();
        assertEquals(new Vector2D(-3, 0), image.getVector());
    }

    @Test
    public void aValueModelThroughAMissingGlueReadsNull() {
        IPointObject point = point(100, 100);
        // Property paths start at target, the bound point. The first path is read while the glue
        // is still set and the second after it is removed, and both reads give null rather than
        // failing.
        PresentationModel model = new PresentationModel(new ObjectBinding(point), null, null);
        assertNull(model.getValueModel("target.glue.vector").getValue());
        point.setGlue(null);
        assertNull(model.getValueModel("target.glue.x").getValue());
    }

    @Test
    public void theExpressionPageSwitchesBetweenAValueAndTheScript() {
        IPointObject point = point(100, 100);
        // A property expression on glue.x whose script is the constant 3.
        ExpressionProperty x = new ExpressionProperty(program.sheet.getScriptingContext(), "glue.x");
        x.setExpression(new ScriptExpression("3"));
        point.getExpressions().addExpression(x);
        program.press(260, 100, 2); // where the script puts it: x = 3
        PropertiesEditorDialog dialog = dialog();
        // While a script gives the value, the value field is disabled.
        assertFalse(((JComponent) get(dialog, "$value")).isEnabled());

        ((AbstractButton) get(dialog, "$byValue")).doClick();
        assertTrue(point.getExpressions().getExpressions().isEmpty());
        assertTrue(((JComponent) get(dialog, "$value")).isEnabled());
        ((AbstractButton) get(dialog, "$byScript")).doClick();
        assertEquals("3", ((ExpressionProperty) point.getExpressions().getExpressions().get(0)).getExpression().getSource());
    }

    @Test
    public void theVisibilityBoxIsBoundOnce() {
        point(100, 100);
        program.press(100, 100, 2);
        // Counts change listeners by class-name suffix. Exactly one VisibilityBinder means the box
        // is not bound a second time.
        int binders = 0;
        for (ChangeListener l : ((AbstractButton) get(dialog(), "$visibility")).getChangeListeners()) {
            binders += l.getClass().getName().endsWith("VisibilityBinder") ? 1 : 0;
        }
        assertEquals(1, binders);
    }
}
