package rus.sketchpad.model.impl.decorative.components;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import formula.FormulaAnalyzer;
import formula.javascript.ExpressionPrinter;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.styles.ComponentStyle;
import scripting.ScriptExpression;
import scripting.ScriptType;
import scripting.ScriptingContext;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * A measure on the sheet: the value of its formula, shown as "formula = value" (a text value as
 * "formula: text"). The formula is in the calculator's language or in JavaScript; the object names
 * in it are the uids the measure was made with, bound in their order to its parents (the objects
 * of its MeasureGlue), so it is computed again whenever one of them changes. The script runs in
 * the sheet's scripting context, where the measure functions are; a measure named in a formula
 * stands for its value. A parameter has a caption: the name it is shown by instead of its formula.
 */
public class MeasureObject extends DecorativeComponent {
    public static final String TYPE_ID = "measure";
    private static final Log log = LogFactory.getLog(MeasureObject.class);
    /** A name, a number, or a call whose arguments hold no brackets: shown in another formula as it is. */
    private static final Pattern SIMPLE = Pattern.compile("[\\w.]+|\\w+\\([^()]*\\)");

    private final ScriptExpression formula;
    private final List names;
    private final String caption;
    private String script;
    private Object value;

    public MeasureObject(ComponentFactory factory, String uid, Vector2D origin, ComponentStyle style,
            ScriptExpression formula, List names, List parents, String caption) {
        super(factory, TYPE_ID, "Measure", uid, origin, style);
        this.formula = formula;
        this.names = names;
        this.caption = caption;
        setGlue(new MeasureGlue(parents));
    }

    public MeasureObject(ComponentFactory factory, DataReader reader) throws DataException {
        super(factory, TYPE_ID, "Measure", reader);
        formula = new ScriptExpression((ScriptType) reader.getNode("formula-type").getValue(ScriptType.EXPRESSION),
                reader.getNode("formula").getString());
        names = (List) reader.getNode("names").getObject();
        caption = reader.getNode("caption").getString(null);
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("formula-type").put(formula.getType());
        writer.createNode("formula").putString(formula.getSource());
        writer.createNode("names").put(names);
        writer.createNode("caption").put(caption);
    }

    /** Where the next measure of the frame goes: below the measures in its upper left corner. */
    public static Vector2D nextOrigin(IFrame frame) {
        int count = 0;
        for (Iterator i = frame.getObjects().iterator(); i.hasNext();) {
            if (i.next() instanceof MeasureObject) count++;
        }
        CanvasSpace space = frame.getSpace();
        Rectangle2D visible = space.getFrame();
        return new Vector2D(visible.getMinX() + space.toLength(10), visible.getMaxY() - space.toLength(10 + 24 * count));
    }

    public ScriptExpression getFormula() {
        return formula;
    }

    /** The value: a number, a text, or null when the script fails. */
    public Object getValue() {
        validate();
        return value;
    }

    public String getText() {
        validate();
        return super.getText();
    }

    public JComponent getComponent() {
        validate();
        return super.getComponent();
    }

    protected void recalculate() {
        super.recalculate();
        if (!isValid() || getOwner() == null) return;
        try {
            ScriptingContext context = getOwner().getSheet().getScriptingContext().newContext();
            for (int i = 0; i < names.size(); i++) {
                Object parent = getParents().get(i);
                context.setVariable((String) names.get(i),
                        parent instanceof MeasureObject ? ((MeasureObject) parent).getValue() : parent);
            }
            value = context.execute(script(), this);
        } catch (Exception e) {
            log.warn("Cannot compute " + getUid() + " = " + formula.getSource(), e);
            value = null;
        }
        String text = getDisplayName() + (value instanceof String ? ": " + value
                : " = " + (value instanceof Number ? String.format(Locale.ROOT, "%.2f", ((Number) value).doubleValue()) : "?"));
        if (!text.equals(getText())) {
            setText(text);
        }
    }

    private String script() throws Exception {
        if (script == null) {
            script = formula.getType() == ScriptType.EXPRESSION
                    ? ExpressionPrinter.print(new FormulaAnalyzer().parse(formula.getSource())) : formula.getSource();
        }
        return script;
    }

    /** The caption, else the formula with the names of its objects: their labels, or a measure's own display name. */
    public String getDisplayName() {
        if (caption != null || names.isEmpty()) return caption != null ? caption : formula.getSource();
        Matcher m = Pattern.compile("\\b(" + String.join("|", names) + ")\\b").matcher(formula.getSource());
        StringBuffer shown = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(shown, Matcher.quoteReplacement(nameOf((ICanvasObject) getParents().get(names.indexOf(m.group(1))))));
        }
        return m.appendTail(shown).toString();
    }

    private static String nameOf(ICanvasObject object) {
        if (object instanceof MeasureObject) {
            String name = ((MeasureObject) object).getDisplayName();
            return SIMPLE.matcher(name).matches() ? name : "(" + name + ")";
        }
        if (object instanceof ILabelable && ((ILabelable) object).getLabel().length() > 0) {
            return ((ILabelable) object).getLabel();
        }
        return object.getUid();
    }
}
