/*
 * A sheet object wrapping one Swing JButton: the caption lives in the button's text, and the
 * action script is kept on the event target under "action". Both constructors fill those two
 * places. save writes them back as the caption and action nodes, and getComponent restyles the
 * button before returning it.
 */
package rus.sketchpad.model.impl.decorative.components;

import javax.swing.JButton;
import javax.swing.JComponent;

import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.ComponentStyle;
import scripting.ScriptExpression;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * A button on the sheet, with its caption in the style's font: pressing it runs its action script
 * (the script of its "action" event).
 */
public class ButtonObject extends ComponentObject {
    public static final String TYPE_ID = "button";

    private final JButton button = new JButton();

    public ButtonObject(DecorationsComponent factory, String uid, Vector2D origin, ComponentStyle style, String caption,
            ScriptExpression action) {
        super(factory, TYPE_ID, "Button", uid, origin, style, null);
        button.setText(caption);
        getEventTarget().setScript("action", action);
        // Only the constructor for a new object sets a ComponentGlue here; the reading constructor
        // sets none itself.
        setGlue(new ComponentGlue());
    }

    public ButtonObject(DecorationsComponent factory, DataReader reader) throws DataException {
        super(factory, TYPE_ID, "Button", reader);
        button.setText(reader.getNode("caption").getString(""));
        getEventTarget().setScript("action", ScriptExpression.read(reader.getNode("action")));
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("caption").putString(button.getText());
        writer.createNode("action").put(getEventTarget().getScript("action"));
    }

    /** The caption. */
    public String getActionName() {
        return button.getText();
    }

    public void setActionName(String caption) {
        button.setText(caption);
    }

    public JComponent getComponent() {
        button.setFont(((ComponentStyle) getStyle()).getFont());
        // The button is sized after the font is set, so its preferred size fits the caption in the
        // current style font.
        button.setSize(button.getPreferredSize());
        return button;
    }
}
