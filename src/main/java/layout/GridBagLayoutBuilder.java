/*
 * Builds java.awt.GridBagLayout objects for swixml under the id "gridbaglayout". The attribute
 * form fills one public array field, chosen by name through reflection. The element form can set
 * all four of columnWidths, rowHeights, columnWeights and rowWeights from comma-separated lists.
 * Both constraints conversions return null.
 */
package layout;

import xml.XmlAttribute;
import xml.XmlElement;

import convert.LayoutParser;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import org.swixml.LayoutConverter;

public class GridBagLayoutBuilder implements LayoutConverter {

    @Override
    public String getID() {
        return "gridbaglayout";
    }

    @Override
    public LayoutManager convertLayoutAttribute(XmlAttribute attr) {
        StringTokenizer tok = new StringTokenizer(attr.getValue(), "(,)");
        // skip first token (layout name)
        tok.nextToken();
        GridBagLayout layout = new GridBagLayout();
        // In "GridBagLayout(columnWidths,100,50)" the token after the name picks the field and the
        // remaining tokens become its values, here {100, 50}. A value that holds only the name
        // returns an empty layout.
        if (tok.hasMoreTokens()) {
            try {
                String fieldName = tok.nextToken();
                // getField finds only public fields. An unknown name throws NoSuchFieldException,
                // which is caught below.
                Field field = GridBagLayout.class.getField(fieldName);
                if (field != null) {
                    Class type = field.getType();
                    // An int array field gets the tokens parsed as ints and a double array field
                    // gets them parsed as doubles. A public field of any other type is left
                    // unchanged.
                    if (int[].class.equals(type)) {
                        int[] a = LayoutParser.parseInts(tok);
                        field.set(layout, a);
                    } else if (double[].class.equals(type)) {
                        double[] d = LayoutParser.parseDoubles(tok);
                        field.set(layout, d);
                    }
                }
            } catch (NoSuchFieldException e) {
                // Every failure still returns the layout built so far. The message is printed only
                // when org.swixml.SwingEngine.DEBUG_MODE is true.
                if (org.swixml.SwingEngine.DEBUG_MODE) {
                    System.err.println(e.getMessage());
                }
            } catch (SecurityException e) {
                if (org.swixml.SwingEngine.DEBUG_MODE) {
                    System.err.println(e.getMessage());
                }
            } catch (IllegalArgumentException e) {
                if (org.swixml.SwingEngine.DEBUG_MODE) {
                    System.err.println(e.getMessage());
                }
            } catch (IllegalAccessException e) {
                if (org.swixml.SwingEngine.DEBUG_MODE) {
                    System.err.println(e.getMessage());
                }
            }
        }
        return layout;
    }

    @Override
    public LayoutManager convertLayoutElement(XmlElement element) {
        String columnWidthsStr = element.getAttributeValue("columnWidths");
        String rowHeightsStr = element.getAttributeValue("rowHeights");
        String columnWeightsStr = element.getAttributeValue("columnWeights");
        String rowWeightsStr = element.getAttributeValue("rowWeights");
        GridBagLayout layout = new GridBagLayout();
        // Each attribute is a comma-separated list; for example, columnWeights="0.5,1" sets {0.5,
        // 1.0}. An absent attribute leaves that field as the new layout had it.
        if (columnWidthsStr != null)
            layout.columnWidths = LayoutParser.parseInts(new StringTokenizer(columnWidthsStr, ","));
        if (rowHeightsStr != null)
            layout.rowHeights = LayoutParser.parseInts(new StringTokenizer(
                    rowHeightsStr, ","));
        if (columnWeightsStr != null)
            layout.columnWeights = LayoutParser
                    .parseDoubles(new StringTokenizer(columnWeightsStr, ","));
        if (rowWeightsStr != null)
            layout.rowWeights = LayoutParser.parseDoubles(new StringTokenizer(rowWeightsStr, ","));
        return layout;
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
