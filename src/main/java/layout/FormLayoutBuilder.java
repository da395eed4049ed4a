/*
 * Builds JGoodies FormLayout objects for swixml under the id "formlayout". A layout can only be
 * built from an element, because the attribute form returns null. Cell constraints come from an
 * attribute string handed to CellConstraints.
 */
package layout;

import xml.XmlAttribute;
import xml.XmlElement;

import convert.LayoutParser;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.LayoutManager;
import java.util.StringTokenizer;

import org.swixml.LayoutConverter;

public class FormLayoutBuilder implements LayoutConverter {

    @Override
    public String getID() {
        return "formlayout";
    }

    @Override
    public LayoutManager convertLayoutAttribute(XmlAttribute attr) {
        return null;
    }

    @Override
    public LayoutManager convertLayoutElement(XmlElement element) throws CloneNotSupportedException {
        String colSpecs = element.getAttributeValue("columns");
        String rowSpecs = element.getAttributeValue("rows");
        int[][] colGroups = parseGroups(element.getAttributeValue("columnGroups"));
        int[][] rowGroups = parseGroups(element.getAttributeValue("rowGroups"));
        // The column and row spec strings go straight to FormLayout. Groups are applied only when
        // their attribute is present.
        FormLayout layout = new FormLayout(colSpecs, rowSpecs);
        if (colGroups != null)
            layout.setColumnGroups(colGroups);
        if (rowGroups != null)
            layout.setRowGroups(rowGroups);
        return layout;
    }

    @Override
    public Object convertConstraintsAttribute(XmlAttribute attr) {
        return new CellConstraints(attr.getValue());
    }

    @Override
    public Object convertConstraintsElement(XmlElement element) {
        return null;
    }

    /**
     * Groups are separated by semicolons and their indices by commas, so "1,3;2,4" becomes
     * {{1,3},{2,4}}. The array is sized by countTokens, which equals the number of loop passes. An
     * empty string yields an empty array, not null.
     */
    private int[][] parseGroups(String gruopsString) {
        if (gruopsString == null)
            return null;
        StringTokenizer groups = new StringTokenizer(gruopsString, ";");
        int[][] r = new int[groups.countTokens()][];
        int i = 0;
        while (groups.hasMoreTokens()) {
            String group = groups.nextToken();
            StringTokenizer elements = new StringTokenizer(group, ",");
            r[i++] = LayoutParser.parseInts(elements);
        }
        return r;
    }
}
