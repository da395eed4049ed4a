/*
 * Border tool for components backed by a JEditorPane. A left double press inside the border opens
 * the properties dialog in two cases: the press is in the resize zone, or the object is not glued
 * by a ComponentGlue. For an editable component-glued object it opens an inline RichEditor
 * instead. While that editor exists, presses are swallowed, Ctrl+Enter commits it, and Escape
 * rolls it back. Focus loss commits and hides the editor before the base cleanup. Activated
 * hyperlinks run "javascript:" sources in the sheet's scripting context, or open www-prefixed,
 * absolute or workbook-relative URLs. Hover switches the default cursor name.
 */
package hittest;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import adapters.BorderAdapter;
import adapters.StyleAdapter;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.components.editors.richeditor.RichEditor;
import rus.sketchpad.gui.dialogs.ObjectDialogHolder;
import rus.sketchpad.helpers.WorkbookSource;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.model.impl.decorative.components.ComponentFactory;
import rus.sketchpad.model.impl.decorative.components.ComponentGlue;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.view.ErrorReporter;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.ComponentStyle;
import scripting.ScriptingContext;

public class TextEditTool extends BorderTool implements HyperlinkListener {
    private static final Log log = LogFactory.getLog(TextEditTool.class);
    /**
     * The listener is added the first time an event is forwarded, and only once for each tool.
     */
    private boolean hyperlinkAttached = false;
    /**
     * Non-null while an inline editor is open. In this class only handleFocusLost clears it.
     */
    RichEditor inlineEditor;

    public TextEditTool(ComponentFactory shapeFactory, ICanvasObject shape) {
        super(shapeFactory, (ComponentObject) shape);
    }

    @Override
    protected void dispatchEvent(MouseEvent event) {
        if (!hyperlinkAttached) {
            ((JEditorPane) getCanvasObject().getComponent()).addHyperlinkListener(this);
            hyperlinkAttached = true;
        }
        super.dispatchEvent(event);
    }


    @Override
    public void mousePressed(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        setActiveSheetAndCanvas(sheet, canvas);
        // While editing, every press is consumed before any base handling, so no resize,
        // forwarding or "mouseDown" dispatch happens.
        if (null != inlineEditor) {
            event.consume();
            return;
        }
        Point pt = event.getPoint();
        // Needs exactly two clicks, so a triple press falls through to the base handler.
        if (SwingUtilities.isLeftMouseButton(event) && 2 == event.getClickCount()
                && getComponentBorder().contains(pt)
        ) {
            if (getComponentBorder().isInResizeZone(pt)) {
                openPropertiesDialog(sheet, canvas, transaction);
            } else if (object.getGlue() instanceof ComponentGlue) {
                if (CanvasObjectUtils.isEditable(object, sheet)) {
                    openInlineEditor(sheet, canvas);
                }
            } else {
                openPropertiesDialog(sheet, canvas, transaction);
            }
            // Returning before super keeps BaseTool's double-click dialog from opening a second
            // time.
            event.consume();
            return;
        }
        super.mousePressed(sheet, canvas, event);
    }

    /**
     * Marks the object as edited on the canvas. The TextEditAction targets the "text" property
     * with its undo message key. Any previous editor is hidden before the new one replaces it.
     */
    private void openInlineEditor(ISheet sheet, SketchCanvas canvas) {
        ComponentBorder border = getComponentBorder();
        canvas.setEditedObject(object);
        TextEditAction action = new TextEditAction(this, sheet.getUndoManager(), object, sheet, canvas, "text", "undo.settext.single", true, border);

        if (null != inlineEditor) {
            inlineEditor.hideInlineEditor();
        }
        inlineEditor = RichEditor.create(new BorderAdapter(border), new StyleAdapter((ComponentStyle) object.getStyle()), new ObjectDialogHolder(object), getCanvasObject().getText(), true, canvas, sheet.getWorkbook().getApplication(), sheet, action);
    }

    @Override
    public void keyPressed(ISheet sheet, ViewContext ctx, KeyEvent event) {
        super.keyPressed(sheet, ctx, event);
        if (inlineEditor  != null) {
            if (KeyEvent.VK_ENTER == event.getKeyCode()) {
                // Ctrl must be the only modifier: Ctrl+Shift+Enter and plain Enter do nothing
                // here.
                if (InputEvent.CTRL_MASK == event.getModifiers()) {
                    inlineEditor.commitAndHide();
                }
            } else if (KeyEvent.VK_ESCAPE == event.getKeyCode()) {
                inlineEditor.rollbackAndHide();
            }
        }
    }

    @Override
    protected void resizeByDrag(ComponentObject component, ComponentBorder border, MouseEvent event) {
        super.resizeByDrag(component, border, event);
        // After the base resize, the inline editor is repositioned to follow the border.
        if(inlineEditor != null) {
            inlineEditor.updateEditorPosition();
        }
    }

    @Override
    public void handleFocusLost(ISheet sheet, SketchCanvas canvas, ICanvasObject receiver) {
        // The editor's text is committed before the base handler rolls the transaction back, then
        // the editor is hidden and dropped.
        if(inlineEditor!=null) {
            inlineEditor.commitAndHide();
            inlineEditor.hideInlineEditor();
            inlineEditor = null;
        }
        super.handleFocusLost(sheet, canvas, receiver);
    }

    /**
     * Relies on activeSheet. BorderTool's mouse handlers record it before calling dispatchEvent,
     * which registers this listener.
     */
    public void hyperlinkUpdate(HyperlinkEvent event) {
        String description = event.getDescription();
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // The text after the prefix runs with this object in the sheet's scripting context.
            // Any Throwable is reported and logged, not propagated.
            if (description.startsWith("javascript:")) {
                String source = description.substring("javascript:".length());
                ScriptingContext scriptingContext = activeSheet.getScriptingContext();
                try {
                    scriptingContext.execute(source, object);
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                    log.error("Error in script", e);
                }
            } else if (description.startsWith("www.")) {
                try {
                    URL url = new URL("http://" + description);
                    activeSheet.getWorkbook().getApplication().openURL(url);
                } catch (MalformedURLException e) {
                    log.error("Incorrect url", e);
                }
            } else if (event.getURL() != null) {
                activeSheet.getWorkbook().getApplication().openURL(event.getURL());
            } else {
                WorkbookSource ws = activeSheet.getWorkbook().getSource();
                if (ws != null) {
                    URL context = ws.toURL();
                    if (context != null)
                        try {
                            URL url = new URL(context, description);
                            activeSheet.getWorkbook().getApplication().openURL(url);
                        } catch (MalformedURLException e) {
                            log.error("Incorrect url", e);
                        }
                }
            }
            // Only the stored name changes, so the cursor updates on the next resetCursor. After
            // activation the rollover name stays until EXITED.
            setDefaultCursorName("ROLLOVER_CURSOR");
        } else if (event.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            setDefaultCursorName("ROLLOVER_CURSOR");
        } else if (event.getEventType() == HyperlinkEvent.EventType.EXITED) {
            setDefaultCursorName("DEFAULT_CURSOR");
        }
    }
}
