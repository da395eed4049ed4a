package rus.sketchpad.gui.components.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

import rus.sketchpad.gui.components.FontFamilyComboBox;

/**
 * Binds editing actions to a text component and drives them from a tool bar's font-family and
 * font-size boxes: choosing in a box runs the component's "font-family" or "font-size" action with
 * the choice as its command. The boxes follow the caret through the EditorCommand that
 * createCommand makes for their ids.
 */
public class EditorHelper implements CaretListener {
    /** The HTML font sizes. */
    private static final String[] SIZES = {"", "1", "2", "3", "4", "5", "6", "7"};

    /**
     * Public so that a tool bar can add the boxes itself.
     */
    public final FontFamilyComboBox cmbFontFamilies = new FontFamilyComboBox();
    public final JComboBox cmbFontSizes = new JComboBox(SIZES);

    private final Map commands = new LinkedHashMap();
    private JTextComponent component;
    private boolean editable = true;
    private boolean enabled = true;
    /** Set while the boxes follow the caret, so that their changes run nothing. */
    private boolean updating;

    /**
     * Protected: a subclass supplies the actions and the commands.
     */
    protected EditorHelper() {
        cmbFontFamilies.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                run("font-family", cmbFontFamilies.getSelectedFamily());
            }
        });
        cmbFontSizes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                run("font-size", (String) cmbFontSizes.getSelectedItem());
            }
        });
    }

    private void run(String key, String value) {
        // Does nothing while the boxes follow the caret, with no component attached, or for the
        // blank first item. Choosing the blank therefore changes nothing.
        if (updating || component == null || value == null || value.length() == 0) {
            return;
        }
        Action action = component.getActionMap().get(key);
        if (action != null) {
            // The choice travels as the action command.
            action.actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, value));
        }
    }

    public void attach(JTextComponent component) {
        this.component = component;
        // Actions are bound first, then the commands are made. The caretUpdate at the end brings
        // the boxes to the caret at once.
        bindAdditionalActions(component);
        // The LinkedHashMap keeps family before size, the order in which they are updated.
        commands.put("font-family", createCommand("font-family"));
        commands.put("font-size", createCommand("font-size"));
        component.addCaretListener(this);
        // The event is never read, so null serves.
        caretUpdate(null);
    }

    public void detach() {
        if (component != null) {
            component.removeCaretListener(this);
        }
        component = null;
        // Cleared, so a later caret update runs none of the old component's commands.
        commands.clear();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        updateEnabled();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateEnabled();
    }

    private void updateEnabled() {
        // A box is on only when both editable and enabled.
        cmbFontFamilies.setEnabled(editable && enabled);
        cmbFontSizes.setEnabled(editable && enabled);
    }

    /** Puts the actions of this helper into the component's action map. */
    protected void bindAdditionalActions(JTextComponent component) {
    }

    /** @return the command that keeps the control of that id current, or null */
    protected EditorCommand createCommand(String command) {
        // null means no command; caretUpdate skips null entries.
        return null;
    }

    public void caretUpdate(CaretEvent e) {
        // The finally clears the flag even if an updateUI throws. A stuck flag would block every
        // later choice.
        updating = true;
        try {
            for (Iterator i = commands.values().iterator(); i.hasNext();) {
                EditorCommand command = (EditorCommand) i.next();
                if (command != null) {
                    command.updateUI();
                }
            }
        } finally {
            updating = false;
        }
    }
}
