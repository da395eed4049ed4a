/*
 * Saves each kind of style to XML text, parses it back and reads it through a context that maps
 * type ids to factories. It checks that the class matches and that a second save equals the first.
 * It also checks that a clone's listeners see the clone as the event source, and that string forms
 * carry the style's own values.
 */
package rus.sketchpad.view.styles;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import persistence.TypedFactory;
import rus.sketchpad.view.AngleType;
import rus.sketchpad.view.LineType;
import rus.sketchpad.view.PointType;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.TextMode;
import rus.sketchpad.view.VectorArrowType;
import storage.DataReader;
import storage.DataWriter;
import xml.XmlElement;
import xmlbuild.XmlBuilder;

public class StylesTest {

    /**
     * Writes the style under a fresh style element and returns its text, so comparing two such
     * texts compares all saved data.
     */
    private static String save(Style style) throws Exception {
        XmlElement root = new XmlElement("style");
        new DataWriter(root).put(style);
        return root.toString();
    }

    /** Every style saves to XML text and loads back through its type id to the same data. */
    @Test
    public void stylesLoadBackAsSaved() throws Exception {
        // The reader's context maps each type id saved with a style to a factory that rebuilds it
        // from a reader; a style whose id is missing here could not load.
        Map context = new HashMap();
        // LineStyle's reader constructor also takes its type id, so it needs a lambda rather than
        // a constructor reference.
        context.put("line-style", (TypedFactory) reader -> new LineStyle(reader, "line-style"));
        context.put("vector-style", (TypedFactory) VectorStyle::new);
        context.put("angle-style", (TypedFactory) AngleStyle::new);
        context.put("point-style", (TypedFactory) PointStyle::new);
        context.put("filled-style", (TypedFactory) FilledStyle::new);
        context.put("frame-style", (TypedFactory) FrameStyle::new);
        context.put(ComponentStyle.TYPE_ID, (TypedFactory) ComponentStyle::new);
        context.put(TextStyle.TYPE_ID, (TypedFactory) TextStyle::new);
        StyleFactory factory = StyleFactory.getInstance();
        TextStyle text = (TextStyle) factory.createDefault(TextStyle.class);
        // HTML mode moves the text style away from its default, so if the mode were lost on load,
        // the second save would differ.
        text.setTextMode(TextMode.HTML);
        for (Style style : new Style[] {new LineStyle(Color.RED, LineType.DOTTED), text,
                new VectorStyle(Color.RED, LineType.DASHED, 7, VectorArrowType.PLAIN),
                new AngleStyle(Color.RED, LineType.THICK, AngleType.RIGHT, new Color(1, 2, 3, 4)),
                factory.createDefault(PointStyle.class), factory.createDefault(FilledStyle.class),
                factory.createDefault(FrameStyle.class), factory.createDefault(ComponentStyle.class)}) {
            String xml = save(style);
            // Parses the saved text into a new element tree, so the text form itself is what gets
            // read back.
            Style back = (Style) new DataReader(new XmlBuilder().build(new StringReader(xml)).getRootElement(), context).getObject();
            assertSame(style.getClass(), back.getClass());
            assertEquals(xml, save(back));
        }
    }

    /** A clone's change events name the clone as their source. */
    @Test
    public void cloneFiresItsOwnEvents() {
        AbstractStyle clone = new LineStyle(Color.RED, LineType.NORMAL).clone();
        Object[] source = new Object[1];
        // A one-slot array lets the lambda record the source, since a captured local variable
        // cannot be assigned from a lambda.
        clone.addChangeListener(e -> source[0] = e.getSource());
        clone.setColor(Color.BLUE);
        assertSame(clone, source[0]);
    }

    /** Descriptions show the filling color and the CSS font family. */
    @Test
    public void descriptionsShowTheirOwnValues() {
        // Opaque red prints as #ffff0000, with the alpha byte first.
        assertTrue(new PointStyle(Color.BLACK, PointType.CIRCLE, Color.RED).toString().contains("fillingColor: #ffff0000"));
        assertTrue(new ComponentStyle("Serif", 12, Font.BOLD, Color.BLACK, Color.WHITE).toStyleDeclaration().contains("font-family:Serif;"));
    }
}
