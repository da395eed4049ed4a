/*
 * Renders form.xml into a panel with SwiXML's SwingEngine, with this test object as the client.
 * Checks the resulting layouts, constraints and component properties, and the public client fields
 * the engine fills. Renders a second time with render to check the top-level layout.
 */
package layout;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;
import org.swixml.SwingEngine;

import com.jgoodies.forms.layout.FormLayout;

public class FormRenderingTest {

    /**
     * Public client fields; the assertions expect title and ok to be filled after rendering, while
     * name stays null even though a component with id "name" exists.
     */
    public JLabel title;
    public JButton ok;
    public JLabel name;
    /**
     * The action the form's button uses; the test checks ok holds this same instance and takes its
     * "OK" label.
     */
    public final Action okAction = new AbstractAction("OK") {
        public void actionPerformed(ActionEvent e) {
        }
    };

    @Test
    public void rendersFormIntoPanelWithLayoutsConstraintsAndFields() throws Exception {
        JPanel root = new JPanel();
        SwingEngine engine = new SwingEngine(this);
        // insert renders into the given root panel rather than creating a new container.
        engine.insert(getClass().getResource("form.xml"), root);

        BorderLayout border = (BorderLayout) root.getLayout();
        assertEquals(4, border.getHgap());
        assertSame(title, border.getLayoutComponent(BorderLayout.NORTH));
        assertEquals("Points", title.getText());
        assertEquals(SwingConstants.CENTER, title.getHorizontalAlignment());

        JPanel grid = (JPanel) engine.find("grid");
        assertSame(grid, border.getLayoutComponent(BorderLayout.CENTER));
        assertEquals(3, ((GridLayout) grid.getLayout()).getHgap());
        assertEquals(4, grid.getComponentCount());
        assertTrue(((JCheckBox) engine.find("visible")).isSelected());
        JRadioButton one = (JRadioButton) engine.find("one");
        // Selecting "two" after "one" deselects "one", so the two radio buttons share a group.
        one.setSelected(true);
        ((JRadioButton) engine.find("two")).setSelected(true);
        assertFalse(one.isSelected());
        JTextField field = (JTextField) engine.find("name");
        assertNull(name);
        assertEquals(8, field.getColumns());
        assertEquals(Color.RED, field.getBackground());
        assertEquals(new Insets(1, 2, 3, 4), field.getMargin());

        JPanel cards = (JPanel) engine.find("cards");
        assertSame(okAction, ok.getAction());
        assertEquals("OK", ok.getText());
        ((CardLayout) cards.getLayout()).show(cards, "second");
        assertFalse(ok.isVisible());
        JSpinner x = (JSpinner) engine.find("x");
        assertEquals(new Dimension(40, 20), x.getPreferredSize());
        // The spinner's column 3 comes from its cell constraint inside a form layout.
        assertEquals(3, ((FormLayout) x.getParent().getLayout()).getConstraints(x).gridX);

        assertEquals(FlowLayout.LEFT, ((FlowLayout) ((JPanel) engine.find("flow")).getLayout()).getAlignment());
        assertArrayEquals(new int[] {10, 20}, ((GridBagLayout) ((JPanel) engine.find("bag")).getLayout()).columnWidths);
        // render, unlike insert, returns a new container; its layout is a BorderLayout as well.
        assertTrue(new SwingEngine(this).render(getClass().getResource("form.xml")).getLayout() instanceof BorderLayout);
    }
}
