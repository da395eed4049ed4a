/*
 * Tests the layout builders. Each builder turns a layout attribute string, such as
 * "BorderLayout(5, 10)", or a layout element's attributes into an AWT or JGoodies layout, and
 * turns a constraints string into a constraints object. The attr and element helpers build the XML
 * inputs. Each test feeds one builder and checks gaps, alignment, sizes or groups, including which
 * argument counts are honoured and which defaults apply.
 */
package layout;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import org.junit.Test;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import xml.XmlAttribute;
import xml.XmlElement;

public class LayoutBuildersTest {

    /**
     * The attribute name is always "layout"; only the value varies.
     */
    private static XmlAttribute attr(String value) {
        return new XmlAttribute("layout", value);
    }

    /**
     * Takes alternating attribute names and values, so it needs an even number of arguments.
     */
    private static XmlElement element(String... nameValues) {
        XmlElement e = new XmlElement("layout");
        for (int i = 0; i < nameValues.length; i += 2) {
            e.setAttribute(nameValues[i], nameValues[i + 1]);
        }
        return e;
    }

    @Test
    public void borderLayoutFromAttributeElementAndFieldSuffix() {
        BorderLayoutBuilder b = new BorderLayoutBuilder();
        BorderLayout l = (BorderLayout) b.convertLayoutAttribute(attr("BorderLayout(5, 10)"));
        assertEquals(5, l.getHgap());
        assertEquals(10, l.getVgap());
        // With a single argument no gaps are set: hgap stays 0.
        assertEquals(0, ((BorderLayout) b.convertLayoutAttribute(attr("BorderLayout(5)"))).getHgap());
        l = (BorderLayout) b.convertLayoutElement(element("vgap", "3"));
        assertEquals(0, l.getHgap());
        assertEquals(3, l.getVgap());
        // Both the qualified "BorderLayout.NORTH" and the bare "LINE_END" resolve to the
        // constants, while lower-case "north" gives null.
        assertEquals(BorderLayout.NORTH, b.convertConstraintsAttribute(attr("BorderLayout.NORTH")));
        assertEquals(BorderLayout.LINE_END, b.convertConstraintsAttribute(attr("LINE_END")));
        assertNull(b.convertConstraintsAttribute(attr("north")));
    }

    @Test
    public void cardLayoutFromAttributeAndElement() {
        CardLayoutBuilder b = new CardLayoutBuilder();
        // The third argument is ignored; the gaps come from the first two.
        CardLayout l = (CardLayout) b.convertLayoutAttribute(attr("CardLayout(5,10,99)"));
        assertEquals(5, l.getHgap());
        assertEquals(10, l.getVgap());
        assertEquals(4, ((CardLayout) b.convertLayoutElement(element("hgap", "4"))).getHgap());
        // Card constraints come back as the plain string.
        assertEquals("card one", b.convertConstraintsAttribute(attr("card one")));
    }

    @Test
    public void flowLayoutEvaluatesAlignment() {
        FlowLayoutBuilder b = new FlowLayoutBuilder();
        FlowLayout l = (FlowLayout) b.convertLayoutAttribute(attr("FlowLayout(FlowLayout.LEFT, 10, 20)"));
        assertEquals(FlowLayout.LEFT, l.getAlignment());
        assertEquals(10, l.getHgap());
        assertEquals(20, l.getVgap());
        // A bare number is the alignment value itself, 2 being FlowLayout.RIGHT, and the gaps
        // default to 5.
        l = (FlowLayout) b.convertLayoutAttribute(attr("FlowLayout(2)"));
        assertEquals(FlowLayout.RIGHT, l.getAlignment());
        assertEquals(5, l.getHgap());
        // An unknown class prefix in the alignment falls back to CENTER.
        assertEquals(FlowLayout.CENTER, ((FlowLayout) b.convertLayoutAttribute(attr("FlowLayout(Nowhere.LEFT,1,2)"))).getAlignment());
    }

    @Test
    public void flowLayoutFromElementDefaultsGapsToFive() {
        FlowLayoutBuilder b = new FlowLayoutBuilder();
        // From an element, the missing hgap defaults to 5; below, a bare "LEFT" without the
        // FlowLayout prefix gives CENTER.
        FlowLayout l = (FlowLayout) b.convertLayoutElement(element("alignment", "FlowLayout.TRAILING", "vgap", "7"));
        assertEquals(FlowLayout.TRAILING, l.getAlignment());
        assertEquals(5, l.getHgap());
        assertEquals(7, l.getVgap());
        assertEquals(FlowLayout.CENTER, ((FlowLayout) b.convertLayoutElement(element("alignment", "LEFT"))).getAlignment());
    }

    @Test
    public void formLayoutFromElementWithGroupsAndCellConstraints() throws Exception {
        FormLayoutBuilder b = new FormLayoutBuilder();
        // The attribute form gives no FormLayout, only null.
        assertNull(b.convertLayoutAttribute(attr("FormLayout")));
        // The column specs "p, 3dlu, p, 3dlu, p" make 5 columns; "1,3;2,4" groups column 1 with 3
        // and column 2 with 4; without rowGroups the row groups are empty.
        FormLayout l = (FormLayout) b.convertLayoutElement(element("columns", "p, 3dlu, p, 3dlu, p", "rows", "p",
                "columnGroups", "1,3;2,4"));
        assertEquals(5, l.getColumnCount());
        assertArrayEquals(new int[][] {{1, 3}, {2, 4}}, l.getColumnGroups());
        assertEquals(0, l.getRowGroups().length);
        // "3, 1" reads as column 3, row 1.
        CellConstraints cc = (CellConstraints) b.convertConstraintsAttribute(attr("3, 1"));
        assertEquals(3, cc.gridX);
        assertEquals(1, cc.gridY);
    }

    @Test
    public void gridBagLayoutSetsOneFieldFromAttribute() {
        GridBagLayoutBuilder b = new GridBagLayoutBuilder();
        // The first argument names a GridBagLayout field and the rest fill it as an int or double
        // array; an unknown field name leaves the arrays null.
        assertArrayEquals(new int[] {40, 60}, ((GridBagLayout) b.convertLayoutAttribute(attr("GridBagLayout(columnWidths, 40, 60)"))).columnWidths);
        assertArrayEquals(new double[] {0.5, 1}, ((GridBagLayout) b.convertLayoutAttribute(attr("GridBagLayout(rowWeights,0.5,1)"))).rowWeights, 0);
        assertNull(((GridBagLayout) b.convertLayoutAttribute(attr("GridBagLayout(noSuchField,1)"))).columnWidths);
    }

    @Test
    public void gridBagLayoutFromElement() {
        // Only the named arrays are set; the others stay null.
        GridBagLayout l = (GridBagLayout) new GridBagLayoutBuilder().convertLayoutElement(element("rowHeights", "10,20",
                "columnWeights", "0,1.5"));
        assertArrayEquals(new int[] {10, 20}, l.rowHeights);
        assertArrayEquals(new double[] {0, 1.5}, l.columnWeights, 0);
        assertNull(l.columnWidths);
        assertNull(l.rowWeights);
    }

    @Test
    public void gridLayoutFromAttributeAndElement() {
        GridLayoutBuilder b = new GridLayoutBuilder();
        // The four arguments are rows, columns, hgap and vgap: 2, 3, 4 and 5.
        GridLayout l = (GridLayout) b.convertLayoutAttribute(attr("GridLayout(2,3,4,5)"));
        assertEquals(3, l.getColumns());
        assertEquals(5, l.getVgap());
        // With three arguments no gaps are set: hgap stays 0.
        l = (GridLayout) b.convertLayoutAttribute(attr("GridLayout(2,3,4)"));
        assertEquals(2, l.getRows());
        assertEquals(0, l.getHgap());
        // A single argument gives 1 row rather than using the 2.
        assertEquals(1, ((GridLayout) b.convertLayoutAttribute(attr("GridLayout(2)"))).getRows());
        // From an element with only columns and hgap set, the rows default to 1.
        l = (GridLayout) b.convertLayoutElement(element("columns", "4", "hgap", "2"));
        assertEquals(1, l.getRows());
        assertEquals(4, l.getColumns());
        assertEquals(2, l.getHgap());
    }
}
