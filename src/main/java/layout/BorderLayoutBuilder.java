/*
 * Builds java.awt.BorderLayout objects for swixml under the id "borderlayout", from a layout
 * attribute, a layout element or a constraints attribute. Element constraints are not supported
 * and yield null.
 */
package layout;

import xml.XmlAttribute;
import xml.XmlElement;

import convert.LayoutParser;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import org.swixml.LayoutConverter;

public class BorderLayoutBuilder implements LayoutConverter {

    @Override
    public String getID() {
        return "borderlayout";
    }

    @Override
    public LayoutManager convertLayoutAttribute(XmlAttribute attr) {
        // Splitting on parentheses and commas turns "BorderLayout(4,8)" into the tokens
        // "BorderLayout", "4" and "8", giving hgap 4 and vgap 8. Fewer than two numbers falls back
        // to a layout with no gaps.
        StringTokenizer tokenizer = new StringTokenizer(attr.getValue(), "(,)");
        // skip first token (layout name)
        tokenizer.nextToken();
        // build array with remaining tokens
        int[] a = LayoutParser.parseInts(tokenizer);
        if (a.length < 2) {
            return new BorderLayout();
        }
        return new BorderLayout(a[0], a[1]);
    }

    @Override
    public LayoutManager convertLayoutElement(XmlElement element) {
        int hgap = LayoutParser.getInteger(element, "hgap", 0);
        int vgap = LayoutParser.getInteger(element, "vgap", 0);
        return new BorderLayout(hgap, vgap);
    }

    @Override
    public Object convertConstraintsAttribute(XmlAttribute attr) {
        String spec = attr.getValue();
        Field[] fields = BorderLayout.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            // Matches the value by suffix against BorderLayout's public constants, so
            // "BorderLayout.NORTH" yields the value of the NORTH constant. A value that matches no
            // constant returns null.
            if (spec.endsWith(fields[i].getName())) {
                try {
                    return fields[i].get(BorderLayout.class);
                } catch (Exception e) {
                    return null;
                }
            }

        }
        return null;
    }

    @Override
    public Object convertConstraintsElement(XmlElement element) {
        return null;
    }

}
