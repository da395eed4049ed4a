/*
 * Builds java.awt.GridLayout objects for swixml under the id "gridlayout", from a layout attribute
 * or a layout element. Constraints are not supported.
 */
package layout;

import xml.XmlAttribute;
import xml.XmlElement;

import convert.LayoutParser;

import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.StringTokenizer;

import org.swixml.LayoutConverter;

public class GridLayoutBuilder implements LayoutConverter {

    @Override
    public String getID() {
        return "gridlayout";
    }

    @Override
    public LayoutManager convertLayoutAttribute(XmlAttribute attr) {
        StringTokenizer tokenizer = new StringTokenizer(attr.getValue(), "(,)");
        // skip first token (layout name)
        tokenizer.nextToken();
        // build array with remaining tokens
        int[] a = LayoutParser.parseInts(tokenizer);
        // "GridLayout(2,3,4,5)" gives 2 rows, 3 columns, hgap 4 and vgap 5. With two or three
        // numbers, only rows and columns are used; with fewer, the default single-row layout is
        // built.
        if (4 <= a.length) {
            return new GridLayout(a[0], a[1], a[2], a[3]);
        }
        if (2 <= a.length) {
            return new GridLayout(a[0], a[1]);
        }
        return new GridLayout();
    }

    @Override
    public LayoutManager convertLayoutElement(XmlElement element) {
        // The defaults of one row and zero columns match GridLayout's no-argument form. Setting
        // rows to 0 without setting columns makes both zero, which GridLayout rejects with
        // IllegalArgumentException.
        int rows = LayoutParser.getInteger(element, "rows", 1);
        int columns = LayoutParser.getInteger(element, "columns", 0);
        int hgap = LayoutParser.getInteger(element, "hgap", 0);
        int vgap = LayoutParser.getInteger(element, "vgap", 0);
        return new GridLayout(rows, columns, hgap, vgap);
    }

    @Override
    public Object convertConstraintsAttribute(XmlAttribute attr) {
        return null;
    }

    @Override
    public Object convertConstraintsElement(XmlElement element) {
        return null;
    }

}
