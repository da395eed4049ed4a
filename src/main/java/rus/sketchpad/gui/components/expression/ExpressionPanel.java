/*
 * Swing panel for editing a formula, either as a checked calculator expression in txtExpression or
 * as javascript in jsEditor, with the two editors shown as cards of one CardLayout. The
 * constructor builds the components from the swixml style resource, then registers highlighting
 * and fills the function combos from the parsed templates, and installs undo/redo, Enter and
 * default-key actions. The jsSet flag decides which editor getSource reads and which card
 * updateActiveTab shows. setExpression, setJavaScript and setSource change that flag and then
 * notify change listeners. Object combos are filled from the scripting context's names through
 * objectFilter and stay disabled while no context is set. lockUndo and unlockUndo must be called
 * in pairs: between them edits go to undoListener, and unlockUndo adds any buffered compound edit
 * to undoManager as one step.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.ParameterSetter;
import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.BaseComponent;
import rus.sketchpad.gui.components.editors.richeditor.RichEditor;
import rus.sketchpad.gui.components.helpers.PopupPalette;
import rus.sketchpad.helpers.ChangeListeners;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.impl.decorative.components.DecorativeComponent;
import rus.sketchpad.model.impl.decorative.components.ComponentGlue;
import rus.sketchpad.view.ViewUtils;
import resource.ClassPathResource;
import editor.AeDocument;
import editor.ExpressionDocument;
import editor.ExpressionEditor;
import names.NameResolver;
import editor.SyntaxHighlighter;
import xml.XmlException;
import filters.ObjectFilter;
import filters.ObjectFilters;
import scripting.NameContext;
import scripting.ScriptExpression;
import scripting.ScriptType;
import scripting.ScriptingContext;
import templates.TemplateController;
import templates.TemplateNode;
import templates.TemplateParser;
import expression.tree.RootNode;

/**
 * Панель ввода выражения с калькулятором и режимом редактирования javascript.
 */
@StyleResource(path = "/rus/sketchpad/gui/components/expression/CalculatorPanel.xml")
public class ExpressionPanel extends BaseComponent
    implements ParameterSetter
{

    static final Log log = LogFactory.getLog(ExpressionPanel.class);

    /**
     * Template tree parsed once per class load; the constructor treats item 0 as the measure
     * functions and item 1 as the math functions.
     */
    private static final TemplateNode TEMPLATES;

    /**
     * Localized strings shared with the package's actions: object placeholders, the overwrite
     * confirmation and the palette symbols.
     */
    static final ResourceBundle rbundle;

    /**
     * Action map keys that the constructor binds to control Z and control Y in txtExpression.
     */
    private static final String UNDO_NAME = "undo";
    private static final String REDO_NAME = "redo";

    /**
     * Characters KeyTypedAction accepts in validating mode; letters are absent, so names cannot be
     * typed from the keyboard there.
     */
    static final String ALLOWED_CHARACTERS = "0123456789,.;()+-*/%^ ";

    /**
     * Backgrounds of the math and measure combos, also passed to their cell renderers.
     */
    private static final Color MATH_BACKGROUND;
    private static final Color MEASURE_BACKGROUND;

    /**
     * Style names registered in the syntax highlighter by setupHighlighter.
     */
    private static final String MATH_FUNCTIONS = "MATH_FUNCTIONS";
    private static final String MEASURE_FUNCTIONS = "MEASURE_FUNCTIONS";
    private static final String CONSTANTS = "CONSTANTS";

    static {
        // Any failure is rethrown unchecked, so class initialization fails and the panel cannot be
        // created without its templates.
        try {
            TEMPLATES = TemplateParser.build(new ClassPathResource("expression-templates.xml",
                                                                    ExpressionPanel.class));
        } catch (XmlException ex) {
            log.error("Error in parse expression-templates.xml", ex);
            throw new RuntimeException("Error in parse expression-templates.xml", ex);
        } catch (IOException ex) {
            log.error("Error in parse expression-templates.xml", ex);
            throw new RuntimeException("Error in parse expression-templates.xml", ex);
        } catch (Throwable ex) {
            log.error("Error in parse expression-templates.xml", ex);
            throw new RuntimeException("Error in parse expression-templates.xml", ex);
        }

        // getBundle throws MissingResourceException if the calculator bundle is absent, which also
        // fails class initialization.
        rbundle = ResourceBundle.getBundle("rus/sketchpad/gui/components/expression/calculator");

        MATH_BACKGROUND = new Color(190, 190, 255);
        MEASURE_BACKGROUND = new Color(190, 255, 190);
    }

    /**
     * Public component fields are null until engine.insert in the constructor fills them from the
     * layout.
     */
    public JPanel panelMain;
    public ExpressionEditor txtExpression;

    public JComboBox cmbMeasureFunctions;
    public JComboBox cmbMathFunctions;

    public JComboBox cmbMeasurableObjects;
    public JComboBox cmbMathObjects;

    public JToggleButton btnBasicMode;
    public JToggleButton btnAdvancedMode;

    public ScriptField jsEditor;
    /**
     * True while the javascript editor, not txtExpression, is the source of getSource.
     */
    boolean jsSet = false;
    /** Был ли изменен скрипт после установки? */
    boolean jsChanged = false;
    /**
     * Null until setScriptingContext; while null the object combos and the add-object label are
     * disabled.
     */
    private ScriptingContext scriptingContext;
    //для корректного (не испорченного) восстановления выражения при переходе
    String lastExpression = "";

    /**
     * When false, the mode buttons are hidden and the panel is held in expression mode.
     */
    private boolean computableMode = true;
    /**
     * Read by KeyTypedAction to choose between the allowed-character filter and accepting any
     * non-control character.
     */
    boolean validatingMode = true;

    /**
     * When not empty, typed text and inserted objects go to the active template instead of
     * straight into the document.
     */
    final TemplateController templates;
    /**
     * Created on first use by SymbolsPaletteAction and reused afterwards.
     */
    PopupPalette symbolsPalette = null;

    /**
     * A null filter makes fillObjectsLists accept every object.
     */
    ObjectFilter objectFilter = ObjectFilters.ANY_OBJECT;
    private NameResolver namesResolver;

    /**
     * Kept as fields so setNamesResolver can bind the resolver to them later; the function combos
     * get their own renderer instances.
     */
    private CellRenderer measurableCellRenderer = new CellRenderer(MEASURE_BACKGROUND);
    private CellRenderer mathCellRenderer = new CellRenderer(MATH_BACKGROUND);

    /**
     * One listener is shared by txtExpression and jsEditor.
     */
    private final DocumentListener docListener = new ExpressionDocListener(this);
    final UndoManager undoManager = new UndoManager();
    /**
     * Compound edit collected between lockUndo and unlockUndo; unlockUndo resets it to null.
     */
    CompoundEdit undoBuffer;
    private final UndoableEditListener undoListener = new UndoableListener(this);
    /**
     * Installed as the default action of both the expression keymap and the term editor keymap.
     */
    private final Action defaultKeyTypedAction = new KeyTypedAction(this);
    /**
     * Passed to the gatherer capture methods; setObjectFilter captures again with it when the
     * filter changes.
     */
    final Callback callback = new Callback(this);
    public final Action insertFunction = new InsertFunctionAction(this);
    public final Action insertObject = new InsertObjectAction(this);

    public final Action pressed0 = new KeyAction(this, "0");
    public final Action pressed1 = new KeyAction(this, "1");
    public final Action pressed2 = new KeyAction(this, "2");
    public final Action pressed3 = new KeyAction(this, "3");
    public final Action pressed4 = new KeyAction(this, "4");
    public final Action pressed5 = new KeyAction(this, "5");
    public final Action pressed6 = new KeyAction(this, "6");
    public final Action pressed7 = new KeyAction(this, "7");
    public final Action pressed8 = new KeyAction(this, "8");
    public final Action pressed9 = new KeyAction(this, "9");

    public final Action pressedDelimiter = new KeyAction(this, ",");
    public final Action pressedArgsDelimiter = new KeyAction(this, ";");
    public final Action pressedLBR = new KeyAction(this, "(");
    public final Action pressedRBR = new KeyAction(this, ")");
    public final Action pressedPlus = new KeyAction(this, "+");
    public final Action pressedMinus = new KeyAction(this, "-");
    public final Action pressedMul = new KeyAction(this, "*");
    public final Action pressedDiv = new KeyAction(this, "/");
    public final Action pressedPow = new KeyAction(this, "^");
    public final Action pressedPi = new KeyAction(this, "\u03C0");
    public final Action pressedE = new KeyAction(this, "e");
    public final Action pressedInsertSymbol = new SymbolsPaletteAction(this);
    public final Action switchModeAction = new ModeSwitchAction(this);

    private final AbstractAction undoAction = new UndoAction(this);
    private final AbstractAction redoAction = new RedoAction(this);
    private final ChangeListeners listeners = new ChangeListeners();

    /**
     * Kept to look up layout components by id after construction, as fillObjectsLists does for the
     * add-object label.
     */
    private final org.swixml.SwingEngine engine;

    public ExpressionPanel() {
        try {
            // This must run first: every component field used below is assigned by the engine
            // while it inserts the layout.
            engine = new org.swixml.SwingEngine(this);
            engine.insert(SwixmlBinder.getStyleResource(getClass()), this);
            
            TemplateNode mathTemplates = (TemplateNode) TEMPLATES.getItems().get(1);
            TemplateNode measureTemplates = (TemplateNode) TEMPLATES.getItems().get(0);

            setupHighlighter(mathTemplates, measureTemplates);
            // Only the expression document feeds undoManager, so control Z and control Y undo
            // nothing in the javascript editor.
            txtExpression.getDocument().addUndoableEditListener(undoManager);
            txtExpression.getDocument().addDocumentListener(docListener);
            jsEditor.getDocument().addDocumentListener(docListener);

            // A child keymap of the current one keeps the existing bindings, and keys with no
            // binding fall through to defaultKeyTypedAction.
            Keymap appendKeymap = JTextComponent.addKeymap(null, txtExpression.getKeymap());
            appendKeymap.setDefaultAction(defaultKeyTypedAction);
            txtExpression.setKeymap(appendKeymap);

            ActionMap actionMap = txtExpression.getActionMap();
            actionMap.put(UNDO_NAME, undoAction);
            actionMap.put(REDO_NAME, redoAction);
            // Enter no longer inserts a line break and runs InsertBreakAction instead.
            actionMap.put(DefaultEditorKit.insertBreakAction, new InsertBreakAction(this));
            InputMap inputMap = txtExpression.getInputMap();
            inputMap.put(KeyStroke.getKeyStroke("control Z"), UNDO_NAME);
            inputMap.put(KeyStroke.getKeyStroke("control Y"), REDO_NAME);
            setupFunctionsLists(mathTemplates, measureTemplates);

            setupObjectsLists();
            txtExpression.addFocusListener(new FocusHandler(this));

            // Editor passed to the template controller; it gets the same character filtering
            // through its own child keymap.
            RichEditor termEditor = new RichEditor();
            Keymap appendKeymapForTerm = JTextComponent.addKeymap(null, termEditor.getKeymap());
            appendKeymapForTerm.setDefaultAction(defaultKeyTypedAction);
            termEditor.setKeymap(appendKeymapForTerm);

            this.templates = new TemplateController(this, txtExpression, termEditor);
            // These calls set the initial state: no free mode, insert-symbol action disabled, mode
            // buttons and measure combo shown.
            setValidatingMode(true);
            setComputableMode(true);
            addFocusListener(new ComponentFocusListener(this));
        } catch (Exception ex) {
            throw new RuntimeException("Can't render swixml", ex);
        }
    }

    public void setObjectFilter(ObjectFilter objectFilter) {
        this.objectFilter = objectFilter;
        // The labeled block works as an early exit: the filter is only re-applied to the capture
        // when callback currently holds it, by releasing and capturing again.
        re:
        {
            if (!isGathererCaptured(callback))
                break re;
            releaseInputCapture(callback);
            captureGathererInput(callback, this.objectFilter);
        }
    }

    public ObjectFilter getObjectFilter() {
        return objectFilter;
    }

    /**
     * Called when the javascript text changes; forwards the change to this panel's listeners.
     */
    final void jsDocumentChanged() {
        listeners.fireChanged(this);
    }

    /**
     * Возвращает ошибку, найденную при последнем парсинге
     */
    public Throwable getLastError() {
        return txtExpression.getAEDocument().getLastError();
    }

    private void setupFunctionsLists(TemplateNode mathTemplates, TemplateNode measureTemplates) {
        cmbMathFunctions.setBackground(MATH_BACKGROUND);
        cmbMathFunctions.setRenderer(new CellRenderer(MATH_BACKGROUND));
        new MathFunctionsLoader(this).visit(mathTemplates);
        // The row count equals the item count, so the open list shows every function without a
        // scrollbar.
        cmbMathFunctions.setMaximumRowCount(cmbMathFunctions.getItemCount());

        cmbMeasureFunctions.setBackground(MEASURE_BACKGROUND);
        cmbMeasureFunctions.setRenderer(new CellRenderer(MEASURE_BACKGROUND));
        new MeasureFunctionsLoader(this).visit(measureTemplates);
        cmbMeasureFunctions.setMaximumRowCount(cmbMeasureFunctions.getItemCount());
    }

    private void setupObjectsLists() {
        // At construction namesResolver is still null, so this binding only takes effect if the
        // resolver was set earlier.
        if (namesResolver != null) {
            ViewUtils.bindNamesResolver(measurableCellRenderer, namesResolver);
            ViewUtils.bindNamesResolver(mathCellRenderer, namesResolver);
        }

        cmbMeasurableObjects.setBackground(MEASURE_BACKGROUND);
        // A fixed prototype value sizes the combo without measuring the object items.
        cmbMeasurableObjects.setPrototypeDisplayValue("prototype value");
        cmbMeasurableObjects.setRenderer(measurableCellRenderer);
        cmbMathObjects.setBackground(MATH_BACKGROUND);
        cmbMathObjects.setPrototypeDisplayValue("prototype value");
        cmbMathObjects.setRenderer(mathCellRenderer);
        fillObjectsLists();
    }

    private void fillObjectsLists() {
        cmbMeasurableObjects.removeAllItems();
        cmbMathObjects.removeAllItems();
        cmbMeasurableObjects.removeAllItems();
        cmbMathObjects.removeAllItems();
        // Index 0 of each combo is always a localized placeholder, so a combo with no matching
        // objects still has one item.
        cmbMeasurableObjects.addItem(rbundle.getString("measurable-object"));
        cmbMathObjects.addItem(rbundle.getString("value-object"));
        //нужно для контекста скриптов. если он установлен, то и списки наполнены.
        if (scriptingContext != null) {
            NameContext nameContext = scriptingContext.getNameContext();
            // Objects rejected by objectFilter go to neither combo. A decorative component with a
            // ComponentGlue goes into the math combo and, unless it is a label object, also into
            // the measurable combo. Label objects never enter the measurable combo.
            for (String name : (Collection<String>) nameContext.getNames())
            {
                ICanvasObject obj = (ICanvasObject) nameContext.getObject(name);
                if (objectFilter != null)
                    if (!objectFilter.evaluate(obj))
                        continue;
                if (obj instanceof DecorativeComponent && obj.getGlue() instanceof ComponentGlue) {
                    cmbMathObjects.addItem(obj);
                }

                if (obj instanceof ILabelObject) {
                    continue;
                }

                cmbMeasurableObjects.addItem(obj);
            }
            cmbMeasurableObjects.setEnabled(true);
            // Row counts include the placeholder; for example 3 accepted objects give 4 rows.
            cmbMeasurableObjects.setMaximumRowCount(cmbMeasurableObjects.getItemCount());
            cmbMathObjects.setEnabled(true);
            cmbMathObjects.setMaximumRowCount(cmbMathObjects.getItemCount());
            engine.find("$add-object-label").setEnabled(true);
        } else {
            // Without a scripting context no objects can be listed, so both combos and the
            // add-object label are disabled.
            cmbMathObjects.setEnabled(false);
            cmbMeasurableObjects.setEnabled(false);
            engine.find("$add-object-label").setEnabled(false);
        }
    }

    /**
     * Позволяет установить контекст для вычисляемых javascript выражений.
     */
    public void setScriptingContext(ScriptingContext scriptingContext) {
        // Passing null disables the object combos again.
        this.scriptingContext = scriptingContext;
        jsEditor.setScriptingContext(scriptingContext);
        fillObjectsLists();
    }

    /**
     * Возвращает js или expression выражение, соответствующее
     * установленному источнику.
     */
    public ScriptExpression getSource() {
        // Javascript mode returns the script editor's source; otherwise the expression text is
        // wrapped as an expression.
        return jsSet ? jsEditor.getScriptSource() : ScriptExpression.fromExpression(txtExpression.getText());
    }

    public void setNamesResolver(NameResolver namesResolver) {
        // The cast requires the expression editor's document to be an ExpressionDocument.
        ExpressionDocument document = (ExpressionDocument) txtExpression.getDocument();
        this.namesResolver = namesResolver;
        document.setNamesResolver(this.namesResolver);
        ViewUtils.bindNamesResolver(measurableCellRenderer, this.namesResolver);
        ViewUtils.bindNamesResolver(mathCellRenderer, this.namesResolver);
        // Setting the text to itself makes the document process the whole expression again with
        // the new resolver; undoManager is detached so this step does not become an undoable edit,
        // and the finally block re-attaches it even if setText throws.
        document.removeUndoableEditListener(undoManager);
        try {
            txtExpression.setText(txtExpression.getText());
        } finally {
            document.addUndoableEditListener(undoManager);
        }
    }

    /**
     * Dispatches by parameter name and returns false for unknown names; a value of the wrong type
     * throws ClassCastException.
     */
    public boolean setParameter(String name, Object value) {
        if ("objectFilter".equals(name)) {
            setObjectFilter((ObjectFilter) value);
            return true;
        }
        if ("namesResolver".equals(name)) {
            setNamesResolver((NameResolver) value);
            return true;
        }
        if ("scriptingContext".equals(name)) {
            setScriptingContext((ScriptingContext) value);
            return true;
        }
        return false;
    }

    private void setupHighlighter(TemplateNode mathTemplates, TemplateNode measureTemplates) {
        AeDocument document = txtExpression.getAEDocument();
        SyntaxHighlighter highlighter = document.getSyntaxHighlighter();
        highlighter.addStyle(MATH_FUNCTIONS, Color.BLUE, Font.PLAIN);
        highlighter.addStyle(MEASURE_FUNCTIONS, Color.GREEN.darker(), Font.PLAIN);
        highlighter.addStyle(CONSTANTS, Color.BLUE, Font.ITALIC);
        new MeasureHighlighter(this, highlighter).visit(measureTemplates);
        new MathHighlighter(this, highlighter).visit(mathTemplates);
        // The three constant symbols share the CONSTANTS style, shown as blue italic.
        highlighter.addSymbol("\u03C0", CONSTANTS);
        highlighter.addSymbol("\u2147", CONSTANTS);
        highlighter.addSymbol("e", CONSTANTS);
    }

    /**
     * Заменяет выделенные символы в документе
     * на указанную строку.
     *
     * @param editor редактируемый компонент
     * @param text   строка, которой заменяется выделение
     */
    static void replaceSelection(ExpressionEditor editor, String text) {
        // After replaceSelection the selection start is the caret position right after the
        // inserted text.
        editor.replaceSelection(text);
        try {
            int seeker = editor.getSelectionStart();
            AeDocument document = editor.getAEDocument();
            document.refresh();
            // refresh can change the document length, so the caret is clamped into 0..length; a
            // saved position of 10 in a refreshed document of length 8 becomes 8.
            editor.setCaretPosition(
                Math.max(Math.min(seeker, document.getLength()), 0));
            editor.requestFocus();
        } catch (Throwable th) {
            // Any failure, checked or not, is rethrown unchecked.
            throw new RuntimeException(th);
        }
    }

    public void selectAll() {
        // In javascript mode nothing is selected.
        if (!isJsSet()) txtExpression.selectAll();
    }

    /**
     * Вставка в выражение обозначения объекта
     */
    public void insertObject(String name) {
        AeDocument document = this.txtExpression.getAEDocument();
        // With no active template the selection becomes two spaces and the name is inserted
        // between them; for caret 4 the name starts at 5, so "a+b" with the caret at 2 becomes "a+
        // name b".
        if (templates.empty()) {
            int seeker = txtExpression.getSelectionStart();
            replaceSelection(txtExpression, "  ");
            try {
                document.insertAt(seeker + 1, name);
            } catch (BadLocationException ignored) {
                // A bad position is only logged; the two spaces stay in the document.
                log.error(ignored);
            }
            document.refreshView();
            txtExpression.requestFocus();
        } else {
            this.templates.insertArgument(name, true);
            document.refreshView();
        }
    }

    /**
     * Переключить панели согласно текущему режиму
     */
    final void updateActiveTab() {
        // The card names must match the layout's card ids.
        CardLayout cardLayout = (CardLayout) panelMain.getLayout();
        if (isJsSet()) {
            cardLayout.show(panelMain, "panelJS");
            btnAdvancedMode.setSelected(true);
            txtExpression.setEditable(false);
            jsEditor.requestFocusInWindow();
        } else {
            cardLayout.show(panelMain, "panelExpression");
            btnBasicMode.setSelected(true);
            txtExpression.setEditable(true);
            txtExpression.requestFocusInWindow();
        }
        ((AeDocument) txtExpression.getDocument()).getSyntaxHighlighter().setEnabled(!isJsSet());
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public String getExpression() {
        return txtExpression.getText();
    }

    final RootNode getRootNode() {
        // Null when the last parse failed, which isExpressionParsed relies on.
        return txtExpression.getAEDocument().getRootNode();
    }

    public boolean isExpressionParsed() {
        return getRootNode() != null;
    }

    public boolean isJsSet() {
        return jsSet;
    }

    public void setExpression(String expression) {
        // A programmatic change does not count as a user edit: the listener is removed during
        // setText (listeners are notified once afterwards instead), and the undo history is
        // dropped, as the user's edits were made on the old text and cannot be undone on the new one.
        if (!expression.equals(txtExpression.getText())) {
            txtExpression.getDocument().removeDocumentListener(docListener);
            txtExpression.setText(expression);
            txtExpression.getDocument().addDocumentListener(docListener);
            flushUndo();
        }
        // The mode is switched and listeners are notified even when the text did not change; a
        // null expression throws NullPointerException.
        jsSet = false;
        updateActiveTab();
        listeners.fireChanged(this);
    }

    public void setJavaScript(String script) {
        // The current expression is saved so switching back to basic mode restores it unchanged.
        txtExpression.setEditable(false);
        lastExpression = getExpression();
        jsSet = true;
        jsChanged = false;
        // The listener is detached while the script is loaded, so loading it does not reach
        // docListener.
        jsEditor.getDocument().removeDocumentListener(docListener);
        jsEditor.setScript(script);
        jsEditor.getDocument().addDocumentListener(docListener);
        updateActiveTab();
        listeners.fireChanged(this);
    }

    public void setSource(ScriptExpression source) {
        // Every type other than EXPRESSION is treated as javascript.
        if (source.getType() == ScriptType.EXPRESSION)
            setExpression(source.getSource());
        else
            setJavaScript(source.getSource());
    }

    public boolean isComputableMode() {
        return computableMode;
    }

    public void setComputableMode(boolean computableMode) {
        this.computableMode = computableMode;
        // Turning computable mode off while in javascript mode returns to the current text of
        // txtExpression, not to lastExpression.
        if (!computableMode && isJsSet()) {
            setExpression(txtExpression.getText());
        }
        btnBasicMode.setVisible(computableMode);
        btnAdvancedMode.setVisible(computableMode);
        cmbMeasureFunctions.setEnabled(computableMode);
    }

    public boolean isValidatingMode() {
        return validatingMode;
    }

    public void setValidatingMode(boolean validatingMode) {
        this.validatingMode = validatingMode;
        // Free mode in the editor is the inverse of validating mode, and the symbol palette is
        // enabled only while validation is off.
        txtExpression.setFreeMode(!validatingMode);
        pressedInsertSymbol.setEnabled(!validatingMode);
    }

    public void flushUndo() {
        undoManager.discardAllEdits();
    }

    public void lockUndo() {
        Document document = txtExpression.getDocument();
        // Edits now reach undoListener instead of undoManager until unlockUndo.
        document.removeUndoableEditListener(undoManager);
        document.addUndoableEditListener(undoListener);
    }

    public void unlockUndo() {
        Document document = txtExpression.getDocument();
        document.removeUndoableEditListener(undoListener);
        // When undoBuffer is null nothing is added, so an empty lock leaves the undo history
        // unchanged.
        if (undoBuffer != null) {
            undoBuffer.end();
            undoManager.addEdit(undoBuffer);
        }
        undoBuffer = null;
        document.addUndoableEditListener(undoManager);
    }

    public static void main(String[] args) throws Exception {
        // Resources and swixml are initialized before the launcher builds the panel on the event
        // thread.
        SketchpadResources.loadResources("resources/message_resources", "resources/icon_resources");
        SwixmlBinder.init();
        SwingUtilities.invokeLater(new Launcher());
    }
}
