/*
 * A monospaced, line-wrapping text area holds a JavaScript script, and the caller may attach a
 * scripting context to it. Each insertion or removal in its document fires a "scriptSource"
 * property change that carries a newly built ScriptExpression. Attribute-only changes fire
 * nothing.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import scripting.ScriptExpression;
import scripting.ScriptType;
import scripting.ScriptingContext;

/**
 * The JavaScript editor of the advanced mode.
 */
public class ScriptField extends JTextArea {
    private ScriptingContext scriptingContext;

    public ScriptField() {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        setLineWrap(true);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // The old value is null, so the event is always fired:
                // Component.firePropertyChange skips firing only when both values are non-null and
                // equal.
                firePropertyChange("scriptSource", null, getScriptSource());
            }

            public void removeUpdate(DocumentEvent e) {
                firePropertyChange("scriptSource", null, getScriptSource());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /** The context the script runs in; null when there is none. */
    public ScriptingContext getScriptingContext() {
        return scriptingContext;
    }

    public void setScriptingContext(ScriptingContext scriptingContext) {
        this.scriptingContext = scriptingContext;
    }

    public String getScript() {
        return getText();
    }

    public void setScript(String script) {
        setText(script);
    }

    /** The script, whose each change is told to the listeners of the property "scriptSource". */
    public ScriptExpression getScriptSource() {
        // Each call builds a new expression from the current text, so a listener gets the text as
        // it stood at that edit.
        return new ScriptExpression(ScriptType.JAVA_SCRIPT, getScript());
    }

    public void setScriptSource(ScriptExpression source) {
        // A null source clears the editor. The setText call goes through the document, so
        // listeners get "scriptSource" events for it too.
        setScript(source == null ? "" : source.getSource());
    }
}
