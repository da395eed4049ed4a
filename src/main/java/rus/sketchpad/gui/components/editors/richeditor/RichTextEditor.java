/*
 * Builds the tool bar that sits above a RichEditor, which is held in a scroll pane, and turns each
 * control into a call of run. Run looks up a key in the editor's action map and fires that action
 * with a string command. With formatting off, only the scroll pane is added, so references stays
 * null and setReferences does nothing. The reference box shows object names but sends the uid kept
 * at the same position in referenceIds, so the two lists are rebuilt together. RichEditor reads
 * the tool bar's preferred size to place the editor with room for the bar above it.
 */
package rus.sketchpad.gui.components.editors.richeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import names.NameResolver;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.ViewUtils;
import texteditor.FormattingEditorHelper;

/**
 * A rich text editor with its tool bar: the font-family and font-size boxes, the tag buttons,
 * colours, symbols, a formula and a reference to an object. Each runs the action of its key in the
 * editor's action map (bound by FormattingEditorHelper) with the choice as the command.
 */
public class RichTextEditor extends JPanel {
    /**
     * Each name is sent unchanged as the command of "foreground-color".
     */
    private static final String[] COLORS = {"black", "red", "green", "blue", "magenta", "orange", "gray"};
    /**
     * Each string is the text sent as the command of "insert-symbol".
     */
    private static final String[] SYMBOLS = {"\u03b1", "\u03b2", "\u03b3", "\u03b4", "\u03c0", "\u03c6", "\u03c9",
            "\u0394", "\u2220", "\u00b0", "\u00b1", "\u00d7", "\u00f7", "\u2264", "\u2265", "\u2260", "\u2248",
            "\u221e", "\u221a", "\u22a5", "\u2225", "\u2208", "\u25b3"};

    private final RichEditor editor;
    /**
     * One column and any number of rows: the bars made by bar() stack top to bottom in the order
     * they are created.
     */
    private final JPanel toolBar = new JPanel(new GridLayout(0, 1));
    private JComboBox references;
    /**
     * Entry i holds the uid of the object shown at item i + 1 of references, because item 0 is the
     * box's name.
     */
    private final List referenceIds = new ArrayList();
    /**
     * The default title; RichEditor.create replaces it with a title that names the object being
     * edited.
     */
    private String formulaTitle = SketchpadResources.getString("editor.insert-formula");

    public RichTextEditor() {
        this(new RichEditor(), true);
    }

    public RichTextEditor(RichEditor editor, boolean formatting) {
        super(new BorderLayout());
        this.editor = editor;
        FormattingEditorHelper helper = FormattingEditorHelper.getHelper(editor);
        // Without formatting, none of the tool bar is built or added, and references stays null.
        if (formatting) {
            JToolBar fonts = bar();
            // The prototype fixes the box's width, so long family names do not widen the bar.
            helper.cmbFontFamilies.setPrototypeDisplayValue("DejaVu Sans Mono");
            fonts.add(helper.cmbFontFamilies);
            fonts.add(helper.cmbFontSizes);
            button(fonts, "font-bold");
            button(fonts, "font-italic");
            button(fonts, "font-underline");
            button(fonts, "text-subscript");
            button(fonts, "text-superscript");
            choice(fonts, "foreground-color", COLORS, null);
            JToolBar inserts = bar();
            button(inserts, "left-justify");
            button(inserts, "center-justify");
            button(inserts, "right-justify");
            button(inserts, "align-justify");
            choice(inserts, "insert-symbol", SYMBOLS, null);
            button(inserts, "insert-formula", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String text = JOptionPane.showInputDialog(RichTextEditor.this,
                            SketchpadResources.getString("editor.formula.prompt"), formulaTitle,
                            JOptionPane.PLAIN_MESSAGE);
                    // A cancelled dialog returns null, and then nothing is inserted.
                    if (text != null) {
                        run("insert-formula", text);
                    }
                    // back from the dialog, the typing goes on in the editor's window
                    editor.requestFocus();
                }
            });
            // Starts with only its name item; setReferences fills it, and referenceIds supplies
            // the commands.
            references = choice(inserts, "insert-object-ref", new String[0], referenceIds);
            button(inserts, "beautify");
            add(toolBar, BorderLayout.NORTH);
        }
        add(new JScrollPane(editor), BorderLayout.CENTER);
    }

    private JToolBar bar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        toolBar.add(bar);
        return bar;
    }

    /** Runs the editor's action of that key with the command; the typing goes on in the editor. */
    void run(String key, String command) {
        // Each key used by a control must already be bound in the editor's action map by the
        // helper.
        Action action = editor.getActionMap().get(key);
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command));
        // Focus returns to the editor, so typing goes on at the caret after a tool bar click.
        editor.requestFocusInWindow();
    }

    private void button(JToolBar bar, final String key) {
        button(bar, key, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Plain buttons send a null command; their actions need no argument.
                run(key, null);
            }
        });
    }

    private void button(JToolBar bar, String key, ActionListener listener) {
        JButton button = new JButton(SketchpadResources.getString("editor." + key));
        // Not focusable, so a click leaves the focus, the caret and the selection in the editor.
        button.setFocusable(false);
        button.setMargin(new Insets(1, 3, 1, 3));
        button.addActionListener(listener);
        bar.add(button);
    }

    /**
     * A box whose first item names it; choosing another runs the action with the item, or with
     * the item's entry in commands when given, and shows the name again.
     */
    private JComboBox choice(JToolBar bar, final String key, String[] items, final List commands) {
        final JComboBox box = new JComboBox();
        box.addItem(SketchpadResources.getString("editor." + key));
        for (int i = 0; i < items.length; i++) {
            box.addItem(items[i]);
        }
        box.setFocusable(false);
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = box.getSelectedIndex();
                // Index 0 is the box's name. Resetting to it just below fires another action
                // event, which this guard ignores. Example: choosing item 3 of the reference box
                // runs "insert-object-ref" with commands.get(2), the uid of the third object.
                if (index > 0) {
                    run(key, commands == null ? (String) box.getSelectedItem() : (String) commands.get(index - 1));
                    box.setSelectedIndex(0);
                }
            }
        });
        bar.add(box);
        return box;
    }

    /** The objects a reference may name, listed by name. */
    public void setReferences(List objects) {
        if (references == null) {
            return;
        }
        // Item 0, the box's name, is kept; only the object entries are removed.
        while (references.getItemCount() > 1) {
            references.removeItemAt(1);
        }
        referenceIds.clear();
        for (Iterator i = objects.iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            // The uid and the displayed name are added in the same step, keeping both lists
            // aligned by index.
            referenceIds.add(object.getUid());
            references.addItem(ViewUtils.OBJECT_VALUE_FORMAT.toString(object));
        }
    }

    public void setFormulaTitle(String title) {
        formulaTitle = title;
    }

    Dimension getToolBarSize() {
        return toolBar.getPreferredSize();
    }

    public RichEditor getOneLiner() {
        return editor;
    }

    /** The resolver of the object names the text refers to. */
    public void setNamesResolver(NameResolver resolver) {
        // The resolver is installed on the inner editor, not on this panel.
        ViewUtils.installNamesResolver(editor, resolver);
    }

    public void setText(String text) {
        editor.setText(text);
    }

    public void setBaseFont(Font font) {
        editor.setFont(font);
    }

    public void setBaseForeground(Color color) {
        editor.setForeground(color);
    }
}
