package rus.sketchpad.model.impl.decorative.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicBorders;

import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.gui.components.helpers.ReadOnlyCaret;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.ViewUtils;
import rus.sketchpad.view.styles.ComponentStyle;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * A text box: its text is HTML markup (a fragment, newlines are line breaks), shown in a read-only
 * pane with the font, colours, border and margins of its style. The pane is as big as the text when
 * the style resizes by content, else the style's size. References to objects in the text resolve
 * among the objects of the sheet.
 */
public class DecorativeComponent extends ComponentObject {
    public static final String TYPE_ID = "text";
    private static final int MIN_WIDTH = 16;

    private final TextComponentPane pane = new TextComponentPane();
    private String text = "";
    private boolean paneDirty = true;

    public DecorativeComponent(ComponentFactory factory, String uid, Vector2D origin, ComponentStyle style) {
        this(factory, TYPE_ID, "Text", uid, origin, style);
        setGlue(new ComponentGlue());
    }

    public DecorativeComponent(ComponentFactory factory, DataReader reader) throws DataException {
        this(factory, TYPE_ID, "Text", reader);
    }

    /** A box of another kind of text, without glue. */
    protected DecorativeComponent(ComponentFactory factory, String typeId, String name, String uid, Vector2D origin,
            ComponentStyle style) {
        super(factory, typeId, name, uid, origin, style, null);
        pane.setCaret(new ReadOnlyCaret());
    }

    protected DecorativeComponent(ComponentFactory factory, String typeId, String name, DataReader reader)
            throws DataException {
        super(factory, typeId, name, reader);
        pane.setCaret(new ReadOnlyCaret());
        text = reader.getNode("text").getString("");
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("text").putString(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        paneDirty = true;
        fireObjectChanged();
    }

    /** The style has changed. */
    public void stateChanged(ChangeEvent e) {
        paneDirty = true;
        super.stateChanged(e);
    }

    /** The names in the text resolve on the new owner's sheet. */
    public void attach(IFrame frame) {
        super.attach(frame);
        paneDirty = true;
    }

    public JComponent getComponent() {
        ComponentStyle style = (ComponentStyle) getStyle();
        if (paneDirty) {
            pane.setFont(style.getFont());
            pane.setForeground(style.getColor());
            pane.setOpaque(style.isOpaqueBackground());
            pane.setBackground(style.getBackgroundColor());
            pane.setMargin(style.getMargin());
            // the style's border around the margin, which a margin border keeps inside it
            Border border = style.getBorder();
            pane.setBorder(BorderFactory.createCompoundBorder(border == null ? null : new StyleBorder(border),
                    new BasicBorders.MarginBorder()));
            if (getOwner() != null) {
                ViewUtils.installNamesResolver(pane, getNamesResolver());
            }
            TextComponentPane.updateFontAndColors(pane);
            pane.setText(ViewUtils.toHtml(text));
            paneDirty = false;
        }
        Dimension size = style.getBounds();
        if (style.isResizeByContent() || size == null) {
            // laid out without a width, the text takes its natural lines
            pane.setSize(0, 0);
            size = pane.getPreferredSize();
            // an empty text still has a line to click in
            size.width = Math.max(size.width, MIN_WIDTH);
            size.height = Math.max(size.height, pane.getFontMetrics(pane.getFont()).getHeight());
        }
        pane.setSize(size);
        return pane;
    }

    /**
     * A style's border drawn as on a button of the box's background colour, made opaque: the look
     * and feel draws its button border on buttons only, and the bevels take their colours from the
     * background, which a new box's style has transparent. Its insets are the border's own, without
     * the margin that the button border adds.
     */
    private static class StyleBorder extends AbstractBorder {
        private static final JButton HOST = new JButton();
        private final Border border;

        static {
            HOST.setMargin(new Insets(0, 0, 0, 0));
        }

        StyleBorder(Border border) {
            this.border = border;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            HOST.setBackground(new Color(c.getBackground().getRGB()));
            border.paintBorder(HOST, g, x, y, width, height);
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            Insets own = border.getBorderInsets(HOST);
            insets.set(own.top, own.left, own.bottom, own.right);
            return insets;
        }
    }
}
