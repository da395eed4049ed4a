/*
 * Builds java.awt.FlowLayout objects for swixml under the id "flowlayout". The alignment is passed
 * through ExpressionEvaluator and the string form of the result is parsed as an int, so the
 * alignment does not have to be written as a literal number. Constraints are not supported.
 */
package layout;

import xml.XmlAttribute;
import xml.XmlElement;

import convert.ExpressionEvaluator;
import convert.LayoutParser;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.StringTokenizer;

import org.swixml.LayoutConverter;

public class FlowLayoutBuilder implements LayoutConverter {

    @Override
    public String getID() {
        return "flowlayout";
    }

    @Override
    public LayoutManager convertLayoutAttribute(XmlAttribute attr) {
        StringTokenizer tokenizer = new StringTokenizer(attr.getValue(), "(,)");
        // skip first token (layout name)
        tokenizer.nextToken();
        // Any failure, such as an alignment that does not evaluate to an integer, is swallowed and
        // yields a default FlowLayout. A value that holds only the layout name also falls through
        // to that default.
        try {
            if (tokenizer.hasMoreTokens()) {
                Object alignment = ExpressionEvaluator.evaluate(null, new XmlAttribute(
                        "NA", tokenizer.nextToken()), null);
                int[] a = LayoutParser.parseInts(tokenizer);
                // With fewer than two gaps after the alignment, only the alignment is used; two
                // gaps set hgap and then vgap.
                if (a.length < 2) {
                    return new FlowLayout(Integer.valueOf(alignment.toString()).intValue());
                }
                return new FlowLayout(Integer.valueOf(alignment.toString()).intValue(), a[0], a[1]);
            }
        } catch (Exception e) {
        }
        return new FlowLayout();
    }

    @Override
    public LayoutManager convertLayoutElement(XmlElement element) {
        String alignmentStr = element.getAttributeValue("alignment");
        // The alignment stays CENTER when the attribute is missing or when evaluation or parsing
        // fails. Both gaps default to 5.
        int alignment = FlowLayout.CENTER;
        if (alignmentStr != null) {
            try {
                Object ia = ExpressionEvaluator.evaluate(null, new XmlAttribute("NA",
                        alignmentStr), null);
                alignment = Integer.valueOf(ia.toString()).intValue();
            } catch (Exception e) {
            }
        }
        int hgap = LayoutParser.getInteger(element, "hgap", 5);
        int vgap = LayoutParser.getInteger(element, "vgap", 5);
        return new FlowLayout(alignment, hgap, vgap);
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
