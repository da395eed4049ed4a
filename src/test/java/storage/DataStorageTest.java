/*
 * Round-trips data from DataWriter into XML elements, through their text, and back through
 * DataReader. It checks that a missing node gives the asked default while a saved null stays null.
 * Canvas objects are saved as uids and resolved through the reader's context map, and lists of
 * mixed values load back equal. Malformed input raises DataException.
 */
package storage;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import rus.sketchpad.model.ICanvasObject;
import xml.XmlElement;
import xmlbuild.XmlBuilder;

public class DataStorageTest {

    /**
     * Serializes the element to text and parses it again, so the reader sees only what the text
     * form keeps.
     */
    static DataReader read(XmlElement saved, Map context) throws Exception {
        return new DataReader(new XmlBuilder().build(new StringReader(saved.toString())).getRootElement(), context);
    }

    /** A missing node reads as the default asked for, a saved null as null. */
    @Test
    public void missingNodesReadAsDefaults() throws Exception {
        XmlElement root = new XmlElement("r");
        new DataWriter(root).createNode("a").put(null);
        DataReader reader = read(root, null);
        // A node holding a saved null reads as null even though a default is given; only an absent
        // node falls back to the default.
        assertNull(reader.getNode("a").getValue(Color.RED));
        assertEquals(Color.RED, reader.getNode("b").getValue(Color.RED));
        // Absence nests: c under the missing b is missing too and gives 7.
        assertEquals(7, reader.getNode("b").getNode("c").getInt(7));
    }

    /** Canvas objects in maps and lists are saved as uids and resolved through the context. */
    @Test
    public void referencesAndCollectionsLoadBack() throws Exception {
        // Every call on the proxy returns the string p1, so it reports p1 as its uid.
        ICanvasObject point = (ICanvasObject) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ICanvasObject.class}, (proxy, method, args) -> "p1");
        Map map = new HashMap();
        map.put("point", point);
        map.put("list", Arrays.asList(1, "s", new Rectangle2D.Double(1, 2, 3, 4)));
        XmlElement root = new XmlElement("r");
        new DataWriter(root).put(map);
        // The context maps uid p1 back to the same proxy, so the reference resolves to the very
        // object that was saved.
        Map back = (Map) read(root, Collections.singletonMap("p1", point)).getObject();
        assertSame(point, back.get("point"));
        assertEquals(map.get("list"), back.get("list"));
    }

    /** Unknown types, dangling references, unknown constants and bad numbers fail as DataException. */
    @Test
    public void badDataFails() throws Exception {
        // The five cases are an unknown type, a reference p9 missing from the empty context, a
        // non-numeric int, an unknown LineType constant and an unknown EnumBorder constant.
        for (String xml : new String[] {"<a type='x'/>", "<a class='ref'>p9</a>", "<a class='int'>one</a>",
                "<a class='rus.sketchpad.view.LineType'>WIDE</a>", "<a class='rus.sketchpad.view.styles.EnumBorder'>x</a>"}) {
            try {
                new DataReader(new XmlBuilder().build(new StringReader(xml)).getRootElement(), new HashMap()).getObject();
                fail(xml);
            } catch (DataException expected) {
            }
        }
    }
}
