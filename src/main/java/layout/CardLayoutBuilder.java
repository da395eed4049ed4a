/*
 * Builds java.awt.CardLayout objects for swixml under the id "cardlayout", from either a layout
 * attribute or a layout element. Gaps default to zero.
 */
package layout;

import xml.XmlAttribute;
import xml.XmlElement;

import convert.LayoutParser;

import java.awt.CardLayout;
import java.awt.LayoutManager;
import java.util.StringTokenizer;

import org.swixml.LayoutConverter;

public class CardLayoutBuilder implements LayoutConverter {

    @Override
    public String getID() {
        return "cardlayout";
    }

    @Override
    public LayoutManager convertLayoutAttribute(XmlAttribute attr) {
        // "CardLayout(10,5)" gives hgap 10 and vgap 5. With fewer than two numbers after the name,
        // a layout without gaps is built.
        StringTokenizer tokenizer = new StringTokenizer(attr.getValue(), "(,)");
        // skip first token (layout name)
        tokenizer.nextToken();
        // build array with remaining tokens
        int[] a = LayoutParser.parseInts(tokenizer);
        if (a.length < 2) {
            return new CardLayout();
        }
        return new CardLayout(a[0], a[1]);
    }

    @Override
    public LayoutManager convertLayoutElement(XmlElement element) {
        int hgap = LayoutParser.getInteger(element, "hgap", 0);
        int vgap = LayoutParser.getInteger(element, "vgap", 0);
        return new CardLayout(hgap, vgap);
    }

    @Override
    public Object convertConstraintsAttribute(XmlAttribute attr) {
        // The raw attribute value becomes the constraint, which CardLayout uses as the card's
        // name.
        return attr.getValue();
    }

    @Override
    public Object convertConstraintsElement(XmlElement element) {
        return null;
    }

}
