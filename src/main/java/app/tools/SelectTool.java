/*
 * Handles mouse and key input on the sketch canvas to select, rubber-band select and move objects.
 * Every event first goes to the controller of the hovered object; only if it stays unconsumed does
 * the tool fire a sheet script event ("mouseDown", "keyUp" and so on) and apply its own behaviour.
 * A press records the hits under the pointer and the press point. A drag then either moves the
 * selection or draws a selection rectangle, and a release commits the undo transaction and, for a
 * click, toggles or replaces the selection. performCommand begins the transaction and focuses the
 * root frame, so it must run before the handlers that commit on it or convert points through the
 * focused frame's space. The base mode comes from the chosen command, and the current mode
 * switches to its alternate while Ctrl or Shift is held.
 */
package app.tools;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pietschy.command.CommandGroup;
import org.pietschy.command.CommandManager;
import org.pietschy.command.ActionCommand;

import commands.SelectionCommand;
import commands.ToolCommand;
import control.CommandEvent;
import control.MouseUtil;
import control.ToolContext;
import filters.AnyOfFilter;
import filters.CompositeFilter;
import filters.ModeFilter;
import filters.ModeKind;
import filters.ObjectFilter;
import filters.RectangleFilter;
import filters.TypeFilter;
import filters.VisibilityFilter;
import hits.MultiHitFinder;
import hits.SingleHitFinder;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISelection;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.helpers.animation.AnimationTimer;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IComponentObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import toolbase.CanvasTool;
import undo.MoveAction;
import undo.UndoTransaction;

/**
 * Select/Move Tool
 * 
 * <ul>
 * <li>Select objects singular
 * <li>Select objects plural
 * <li>Move objects
 * </ul>
 */
public class SelectTool extends CanvasTool {
    private static final Log log = LogFactory.getLog(SelectTool.class);
    /**
     * Collects the MoveActions for this tool. performCommand begins it; mouse release, arrow-key
     * release and reset commit it; cancelDrag, a later performCommand and release roll it back.
     */
    private UndoTransaction transaction = null;
    /**
     * Screen point of the previous mouse event, from which drag offsets are measured; cancelDrag
     * nulls it so the next drag event moves nothing.
     */
    private Point lastPoint = null;
    /**
     * Screen point of the last select-button press, nulled on release and reset; release compares
     * it with its own point to tell a click from a drag.
     */
    private Point pressPoint = null;
    /**
     * Selection as it was at press time; a plural-mode rectangle drag rebuilds the selection from
     * this snapshot plus the objects inside the rectangle.
     */
    private final List previousSelection = new ArrayList();
    /**
     * Object a click or drag acts on: the only hit, or in a stack of overlapping hits the one
     * after the selected one.
     */
    private ICanvasObject firstHit = null;
    /**
     * In a stack of overlapping hits, the object firstHit was chosen after; a plural-mode click
     * removes it when adding firstHit.
     */
    private ICanvasObject secondHit = null;
    /**
     * Frame under the pointer; its space converts screen points to model coordinates, and hover
     * and rectangle searches look only at its objects.
     */
    private IFrameObject focusedFrame = null;
    /**
     * Object under the pointer whose controller receives each event before the tool's own
     * handling.
     */
    private ICanvasObject hoverObject = null;
    /**
     * True while the space key is down; together with the scroll button it turns a drag into
     * canvas scrolling.
     */
    private boolean spacePressed = false;

    private ToolMode baseMode = ToolMode.SINGLE_SELECTION; //base mode will change with command selection
    private ToolMode currentMode = ToolMode.SINGLE_SELECTION; //current mode will change when ctrl or shift pressed

//actions
    private ToolCommand selectAllCommand;
    private SelectionCommand singleSelectionCommand;
    private SelectionCommand pluralSelectionCommand;

    public SelectTool() {
        super("default");
    }

    /**
     * Called with true while Ctrl or Shift is held and with false otherwise, so the alternate mode
     * lasts only as long as the modifier.
     */
    private void updateMode(boolean modifier) {
        setCurrentMode(modifier ? baseMode.getAlternateMode() : baseMode);
    }

    private void setLastPoint(Point point) {
        lastPoint = point;
    }

    private void setPressPoint(Point dragStart) {
        pressPoint = dragStart;
    }

    private ICanvasObject getFirstHit() {
        return firstHit;
    }

    private void setFirstHit(ICanvasObject firstHit) {
        this.firstHit = firstHit;
    }

    public IFrameObject getFocusedFrame() {
        return focusedFrame;
    }

    /**
     * The old frame is unfocused and told which frame takes over before the field changes; the new
     * frame is told the old one and the current transaction, then shown, and the canvas is marked
     * dirty. Passing the current frame does nothing, and passing null only releases the old one.
     */
    public void setFocusedFrame(IFrameObject newFrame) {
        if (newFrame != focusedFrame) {
            SketchCanvas canvas = getViewCanvas();
            final ISheet sheet = getActiveSheet();
            if (focusedFrame != null) {
                canvas.hideFrameFocus(focusedFrame);
                focusedFrame.getController().handleFocusLost(sheet, canvas, newFrame);
            }
            IFrameObject oldFrame = focusedFrame;
            focusedFrame = newFrame;
            if (focusedFrame != null) {
                focusedFrame.getController().hoverEntered(sheet, canvas, oldFrame, transaction);
                canvas.showFrameFocus(focusedFrame);
                canvas.setDirty(true);
            }

        }
    }

    private ICanvasObject getSecondHit() {
        return secondHit;
    }

    private void setSecondHit(ICanvasObject secondHit) {
        this.secondHit = secondHit;
    }

    /**
     * Also resets the current mode to the new base, dropping any modifier alternate until the next
     * key or mouse event changes it.
     */
    private void setBaseMode(ToolMode newMode) {
        if (baseMode != newMode) {
            baseMode = newMode;
            setCurrentMode(baseMode);
        }
    }

    private void setCurrentMode(ToolMode newMode) {
        if (currentMode != newMode) {
            currentMode = newMode;
            updateUI();
        }
    }

    /**
     * Mirrors the current mode into the toggle state of the two selection commands, the canvas
     * cursor and the status text; does nothing while there is no view canvas.
     */
    private void updateUI() {
        SketchCanvas canvas = getViewCanvas();
        if (canvas != null) {
            singleSelectionCommand.setSelected(currentMode.isSingleSelection());
            pluralSelectionCommand.setSelected(currentMode.isPluralSelection());
            canvas.setCursor(currentMode.getCursorId());
            getApplication().getViewManager().showStatus(SketchpadResources.getString(currentMode.getStatusKey()));
        }
    }

    /**
     * Makes the frame containing the point the focused frame as a side effect; the cast relies on
     * the canvas returning an IFrameObject.
     */
    private IFrame findFrame(Point mousePoint) {
        IFrameObject frame = (IFrameObject) getViewCanvas().getFrame(mousePoint);
        setFocusedFrame(frame);
        return frame;
    }

    /**
     * The frame is refocused first because the hover search runs only inside the focused frame.
     * When the hovered object changes, the old controller loses focus and is told the new object,
     * and the new controller is told the old one, the same handover setFocusedFrame uses.
     */
    private void updateHover(MouseEvent evt) {
        Point mousePoint = evt.getPoint();
        findFrame(mousePoint);
        ICanvasObject newHover = findHoverObject(mousePoint);

        if (hoverObject != newHover) {
            if (hoverObject != null) {
                hoverObject.getController().handleFocusLost(getActiveSheet(), getViewCanvas(), newHover);
            }
            if (newHover != null) {
                newHover.getController().hoverEntered(getActiveSheet(), getViewCanvas(), hoverObject, transaction);
            }
            hoverObject = newHover;
        }
    }

    /**
     * Runs a single hit finder, limited by createHitFilter, over the focused frame's objects in
     * that frame's space; the result is null when nothing is hit.
     */
    private ICanvasObject findHoverObject(Point mousePoint) {
        SingleHitFinder hitFinder = createSingleSelect(mousePoint, getFocusedFrame().getSpace());
        CanvasObjectUtils.forEachFrameObject(getFocusedFrame(), hitFinder);
        ICanvasObject result = hitFinder.getResult();
        if (result != null) {
            return result;
        }
        return null;
    }

    private CommandManager getCommandManager() {
        return getApplication().getViewManager().getCommandManager();
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        updateHover(evt);
        ISheet sheet = getActiveSheet();
        SketchCanvas canvas = getViewCanvas();
        // The hovered object's controller sees the press first; if it consumes the event, the
        // script event and all selection bookkeeping below are skipped.
        if (hoverObject != null) {
            hoverObject.getController().mousePressed(sheet, canvas, evt);
        }
        if (!evt.isConsumed()) {
            Point mousePoint = evt.getPoint();

            CanvasSpace space = getFocusedFrame().getSpace();
            // Model coordinates for the script event come from the focused frame's space, not the
            // root space.
            Vector2D vec2D = space.toModel(mousePoint);
            sheet.getEventTarget().fireEvent(
                    "mouseDown", evt, vec2D);
            if (MouseUtil.isSelectButton(evt)) {
                List result;
                MultiHitFinder multiHitFinder;
                // Collects every object under the point, not just the top one, so repeated clicks
                // can cycle through overlapping objects.
                multiHitFinder = createMultiSelect(mousePoint, space);
                CanvasObjectUtils.forEachFrameObject(getFocusedFrame(), multiHitFinder);
                result = multiHitFinder.getResult();
                final int count = result.size();
                ICanvasObject s = null;
                ISelection selection = sheet.getSelection();
                if (count == 1) {
                    //one object present
                    setSecondHit(null);
                    setFirstHit((ICanvasObject) result.get(0));
                } else if (count > 1) {
                    //find the selected one 
                    int i = 0;
                    // The loop stops with i at the first hit already in the selection, or at count
                    // when none is selected.
                    for (; i < count; i++) {
                        s = (ICanvasObject) result.get(i);
                        if (selection.contains(s)) {
                            break;
                        }
                    }
                    //select the next one  
                    ICanvasObject f = (ICanvasObject) result.get(i == count ? 0 : ((i + 1) % count));
                    // When no hit is selected, s keeps the last hit from the loop, so secondHit
                    // becomes the last element and firstHit the first.
                    setSecondHit(s);
                    setFirstHit(f);
                    assert s != f;
                } else {
                    setSecondHit(null);
                    setFirstHit(null);
                }
                // Both points start at the press, so the first drag offset is measured from here
                // and release can detect a click.
                setLastPoint(mousePoint);
                setPressPoint(mousePoint);
                // Snapshot used by a plural-mode rectangle drag.
                previousSelection.clear();
                previousSelection.addAll(selection.list());

            } else {
                // Other buttons go to the context menu, which checks for a popup trigger itself.
                showContextMenu(evt);
            }
        }
    }

    /**
     * Three cases are tried in order. An editable hovered object becomes the only selection and
     * gets the default popup, filled by its controller. With nothing hovered, an editable focused
     * frame that is not the root frame gets the same treatment. Over the root frame, the empty
     * popup appears only when it has members and the sheet is in editor mode.
     */
    private void showContextMenu(MouseEvent event) {
        //Show context menu
        if (!event.isConsumed()) {
            // This method is called from both mousePressed and mouseReleased, so whichever event
            // MouseUtil reports as the popup trigger opens the menu.
            if (MouseUtil.isPopupTrigger(event)) {
                ISheet sheet = getActiveSheet();
                SketchCanvas canvas = getViewCanvas();
                CommandManager commandManager = getCommandManager();
                //we must check if the hover object is editable!
                if (hoverObject != null && CanvasObjectUtils.isEditable(hoverObject, sheet)) {
                    sheet.getSelection().replaceWith(hoverObject);
                    CommandGroup commandGroup = commandManager.getGroup("default-popup");
                    if (commandGroup != null) {
                        JPopupMenu menu = commandGroup.createPopupMenu();
                        hoverObject.getController().fillPopupMenu(sheet, canvas, event, menu);
                        menu.show(canvas.getComponent(), event.getX(), event.getY());
                    }
                } else if (hoverObject == null && (getFocusedFrame() != sheet.getRootFrame()) && CanvasObjectUtils.isEditable(getFocusedFrame(), sheet)) {
                    sheet.getSelection().replaceWith(focusedFrame);
                    CommandGroup commandGroup = commandManager.getGroup("default-popup");
                    if (commandGroup != null) {
                        JPopupMenu menu = commandGroup.createPopupMenu();
                        focusedFrame.getController().fillPopupMenu(sheet, canvas, event, menu);
                        menu.show(canvas.getComponent(), event.getX(), event.getY());
                    }
                } else if (focusedFrame == sheet.getRootFrame()) {
                    CommandGroup emptyGroup = commandManager.getGroup("empty-popup");
                    if (emptyGroup != null && emptyGroup.getMemberCount() > 0) {
                        //empty frame menu must be present
                        if (CanvasObjectUtils.isEditorMode(sheet)) {
                            JPopupMenu menu = emptyGroup.createPopupMenu();
                            menu.show(canvas.getComponent(), event.getX(), event.getY());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);

        // Commits the moves recorded during the drag as one undo step; this runs before the
        // controller sees the release, so even a consumed release is committed.
        transaction.commit();

        Point mousePoint = event.getPoint();
        SketchCanvas canvas = getViewCanvas();
        ISheet sheet = getActiveSheet();
        CanvasSpace space = getFocusedFrame().getSpace();
        Vector2D vec2D = space.toModel(mousePoint);
        //update cursor
        canvas.setCursor(currentMode.getCursorId());

        // Hover is refreshed here because drags do not refresh it, and the object under the
        // pointer may have changed since the press.
        updateHover(event);
        if (hoverObject != null) {
            hoverObject.getController().mouseReleased(getActiveSheet(), getViewCanvas(), event);
        }
        if (!event.isConsumed()) {
            sheet.getEventTarget().fireEvent(
                    "mouseUp", event, vec2D);
        }
        // Any selection rectangle left by the drag is removed, whether or not the event was
        // consumed.
        getViewCanvas().clearSelectionRect();

        showContextMenu(event);

        if (!event.isConsumed()) {
            //default behavior if mouse was not moved
            if (mousePoint.equals(pressPoint)) {
                ISelection selection = sheet.getSelection();
                //modify selection
                if (currentMode.isPluralSelection()) {
                    if (getFirstHit() != null) {
                        if (!selection.contains(getFirstHit())) {
                            selection.add(getFirstHit());
                            if (getSecondHit() != null) {
                                selection.remove(getSecondHit());
                            }
                        } else {
                            selection.remove(getFirstHit());
                        }
                    }
                } else {
                    // Single mode replaces the selection with firstHit, or empties it after a
                    // click on nothing.
                    selection.clear();
                    if (getFirstHit() != null) {
                        selection.add(getFirstHit());
                    }
                }
            }
        }
        setLastPoint(mousePoint);
        // Clearing the press point keeps a later drag that did not start with a select press from
        // drawing a rectangle.
        setPressPoint(null);
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        super.mouseMoved(evt);

        ISheet sheet = getActiveSheet();
        SketchCanvas canvas = getViewCanvas();
        Point mousePoint = evt.getPoint();

        updateHover(evt);
        // The mode is recomputed from each move's own modifier flags, in addition to the key
        // handlers.
        updateMode(evt.isControlDown() || evt.isShiftDown());
        canvas.setCursor(currentMode.getCursorId());

        if (hoverObject != null) {
            hoverObject.getController().mouseMoved(sheet, canvas, evt);
            //provide hover
            if (CanvasObjectUtils.isSelectable(hoverObject, sheet) || CanvasObjectUtils.isEditable(hoverObject, sheet)) {
                canvas.showTooltip(mousePoint, hoverObject.getController().getTooltip());
                canvas.setRolloverObject(hoverObject);
            } else {
                canvas.hideTooltip();
                canvas.clearRolloverObject();
            }
        } else {
            canvas.hideTooltip();
            canvas.clearRolloverObject();
        }

        if (!evt.isConsumed()) {
            CanvasSpace space = getFocusedFrame().getSpace();
            Vector2D vec2D = space.toModel(mousePoint);
            sheet.getEventTarget().fireEvent(
                    "mouseMove", evt, vec2D);
        }

        setLastPoint(mousePoint);
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        ISheet sheet = getActiveSheet();

        // A double click in plural mode collapses the selection to firstHit, whatever the two
        // preceding releases toggled.
        if (currentMode.isPluralSelection() && evt.getClickCount() >= 2) {
            //on double click  clear selection and select only one
            ISelection selection = sheet.getSelection();
            selection.clear();
            if (getFirstHit() != null) {
                selection.add(getFirstHit());
            }
        }
        updateHover(evt);
        SketchCanvas canvas = getViewCanvas();
        if (hoverObject != null) {
            hoverObject.getController().mouseClicked(sheet, canvas, evt);
        }
        if (!evt.isConsumed()) {
            Point mousePoint = evt.getPoint();
            CanvasSpace space = getFocusedFrame().getSpace();
            Vector2D vec2D = space.toModel(mousePoint);
            sheet.getEventTarget().fireEvent(
                    "click", evt, vec2D);
        }
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        Point mousePoint = evt.getPoint();
        SketchCanvas canvas = getViewCanvas();
        ISheet sheet = getActiveSheet();
        // Hover is not refreshed during a drag, so the object under the press keeps receiving drag
        // events.
        if (hoverObject != null) {
            hoverObject.getController().mouseDragged(sheet, canvas, evt);
        }
        if (!evt.isConsumed()) {
            ISelection selection = sheet.getSelection();

            CanvasSpace space = getFocusedFrame().getSpace();
            Vector2D vec2D = space.toModel(mousePoint);
            sheet.getEventTarget().fireEvent(
                    "mouseDrag", evt, vec2D);
            if (lastPoint != null) {
                canvas.clearRolloverObject();
                // Offsets count screen pixels since the previous event: from (10,10) to (13,8)
                // gives (3,-2).
                int offsetX = mousePoint.x - lastPoint.x;
                int offsetY = mousePoint.y - lastPoint.y;
                if (offsetX == 0 && offsetY == 0) {
//ignore
                } else if (MouseUtil.isScrollButton(evt) && spacePressed) {
                    canvas.setCursor("SCROLL_CURSOR");
                    canvas.scrollBy(new Point((-offsetX), (-offsetY)));
                    // Setting mousePoint back to lastPoint keeps lastPoint unchanged through a
                    // scroll drag, because lastPoint is assigned from mousePoint at the end.
                    mousePoint.setLocation(lastPoint);
                } else if (MouseUtil.isSelectButton(evt)) {
                    // Dragging from an object adds it to the selection if it is not already there
                    // (replacing the selection in single mode), then moves the whole selection by
                    // this event's offset.
                    if (getFirstHit() != null) {
                        if (!selection.contains(getFirstHit())) {
                            if (currentMode.isSingleSelection()) {
                                selection.replaceWith(getFirstHit());
                            } else {
                                selection.add(getFirstHit());
                            }
                        }
                        if (!selection.list().isEmpty()) {
                            moveSelection(selection.list(), offsetX, offsetY);
                        }
                    } else {
//we must check why we're draging
                        if (pressPoint != null) {
                            canvas.setCursor(currentMode.getCursorId());
                            // create selection rectangle
                            int left = Math.min(pressPoint.x, mousePoint.x);
                            int top = Math.min(pressPoint.y, mousePoint.y);
                            int width = Math.abs(pressPoint.x - mousePoint.x);
                            int height = Math.abs(pressPoint.y - mousePoint.y);
                            Rectangle selectionArea = new Rectangle(left, top,
                                    width, height);
                            // Hidden objects are left out unless the sheet shows hidden objects,
                            // and the rectangle test runs only on the focused frame's objects.
                            boolean forVisibility = !sheet.getSettings().isShowHidden();
                            VisibilityFilter filter1 = new VisibilityFilter(forVisibility);
                            RectangleFilter filter2 = new RectangleFilter(sheet, canvas, selectionArea);
                            List matches = CanvasObjectUtils.filter(
                                    getFocusedFrame().getObjects(), new CompositeFilter(
                                            filter1, filter2));
                            //check selection mode
                            selection.clear();
                            // The selection was just cleared, so every drag event rebuilds it and
                            // shrinking the rectangle deselects objects; plural mode starts again
                            // from the press-time snapshot.
                            if (currentMode.isPluralSelection()) {
                                selection.add(previousSelection);
                            }
                            if (!matches.isEmpty()) {
                                selection.add(matches);
                            }
                            canvas.setSelectionRect(selectionArea);
                        }
                    }
                } else {
                    // Other buttons only restore the mode cursor.
                    canvas.setCursor(currentMode.getCursorId());
                }
            }

        }
        setLastPoint(mousePoint);
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        // The inherited exit handling is skipped while MouseUtil reports the select button for the
        // event.
        if (!MouseUtil.isSelectButton(evt)) {
            super.mouseExited(evt);
        }
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        super.mouseEntered(evt);
        updateMode(evt.isControlDown() || evt.isShiftDown());
        getViewCanvas().setCursor(currentMode.getCursorId());
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        ISheet sheet = getActiveSheet();
        if (hoverObject != null) {
            hoverObject.getController().keyPressed(sheet, getViewCanvas(), evt);
        }
        ISelection selection = sheet.getSelection();
        if (!evt.isConsumed()) {
            sheet.getEventTarget().fireEvent(
                    "keyDown", evt);

            // Arrow keys nudge a non-empty selection by one screen pixel per press, and
            // moveSelection converts that to model offsets per owning frame; any other key leaves
            // both offsets at zero.
            if (!selection.list().isEmpty()) {
                int offsetX = 0;
                int offsetY = 0;
                switch (evt.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    offsetX = -1;
                    break;
                case KeyEvent.VK_RIGHT:
                    offsetX = 1;
                    break;
                case KeyEvent.VK_UP:
                    offsetY = -1;
                    break;
                case KeyEvent.VK_DOWN:
                    offsetY = 1;
                    break;
                }

                if (offsetX != 0 || offsetY != 0) {
                    moveSelection(selection.list(), offsetX, offsetY);
                }
            }
        }
        // Space, the modifiers and Escape are handled even when a controller consumed the key.
        if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
            spacePressed = true;
        }
        //check modifier state
        if (evt.getKeyCode() == KeyEvent.VK_SHIFT || evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            updateMode(true);
        }
        // Escape acts in steps: it first clears a selection; with nothing selected it stops a
        // running animation timer; and with the timer stopped it clears the tracer and redraws.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (!selection.list().isEmpty()) {
                selection.clear();
            } else {
                //try to stop the timer
                final AnimationTimer timer = getActionDispatcher().getTimer();
                if (timer.isRunning()) {
                    timer.stop();
                } else {
                    //clear the tracer if timer not running
                    sheet.getTracer().clear();
                    getViewCanvas().redraw();
                }
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        ISheet sheet = getActiveSheet();
        SketchCanvas canvas = getViewCanvas();

        if (hoverObject != null) {
            hoverObject.getController().keyReleased(sheet, canvas, evt);
        }

        ISelection selection = sheet.getSelection();
        if (!evt.isConsumed()) {
            sheet.getEventTarget().fireEvent(
                    "keyUp", evt);
            if (!selection.list().isEmpty()) {
                switch (evt.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    // Releasing an arrow key commits the nudges made while it was held as one undo
                    // step.
                    transaction.commit();
                    break;
                }
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
            spacePressed = false;
        }

        //check modifier state
        if (evt.getKeyCode() == KeyEvent.VK_SHIFT || evt.getKeyCode() == KeyEvent.VK_CONTROL) {
            // Releasing either modifier returns to the base mode, even if the other one is still
            // held.
            updateMode(false);
        }
    }

    @Override
    public void keyTyped(KeyEvent evt) {
        ISheet sheet = getActiveSheet();

        if (hoverObject != null) {
            hoverObject.getController().keyTyped(sheet, getViewCanvas(), evt);
        }

        if (!evt.isConsumed()) {
            sheet.getEventTarget().fireEvent("keyType", evt);
            // The inherited handling runs only for keys that neither the controller nor the script
            // event consumed.
            super.keyTyped(evt);
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent evt) {
        if (hoverObject != null) {
            hoverObject.getController().mouseWheelMoved(getActiveSheet(), getViewCanvas(), evt);
        }
        if (!evt.isConsumed()) {
            super.mouseWheelMoved(evt);
        }
    }

    @Override
    public void focusLost(FocusEvent evt) {
        super.focusLost(evt);
        // Focus changes drop any modifier alternate, so a modifier released while the canvas had
        // no focus cannot leave the alternate mode on.
        updateMode(false);
    }

    @Override
    public void focusGained(FocusEvent evt) {
        super.focusGained(evt);
        updateMode(false);
    }

    /**
     * rolls back any drag operations and ends dragging
     */
    @Override
    public void cancelDrag() {
        // Nulling lastPoint means later drag events move nothing until a new point is recorded;
        // the rollback then takes back the transaction's recorded moves.
        lastPoint = null;
        transaction.rollback();
        //clear selection
        getActiveSheet().getSelection().clear();
    }

    /**
     * Commits pending moves, returns the per-gesture state to its initial values, tells the
     * hovered controller and the focused frame that they lost focus, and unticks both mode
     * commands.
     */
    @Override
    public void reset() {
        transaction.commit();
        previousSelection.clear();
        setLastPoint(null);
        setPressPoint(null);
        setFirstHit(null);
        setSecondHit(null);
        spacePressed = false;
        if (hoverObject != null) {
            hoverObject.getController().handleFocusLost(getActiveSheet(), getViewCanvas(), null);
            hoverObject = null;
        }
        setFocusedFrame(null);
        // The current mode returns to the base mode; the base mode itself is kept.
        updateMode(false);

        //disable gui
        singleSelectionCommand.setSelected(false);
        pluralSelectionCommand.setSelected(false);
        getViewCanvas().hideTooltip();
        getViewCanvas().clearSelectionRect();

    }

    /**
     * Moves the given objects by a screen offset, grouped by their owning frame,
     * and records the moves in the current undo transaction.
     */
    private void moveSelection(List objects, int offsetX, int offsetY) {
        ISheet sheet = getActiveSheet();
        Map objectsByOwner = new HashMap();
        for (ICanvasObject object : (List<ICanvasObject>) objects) {
            // Invalid objects are skipped. The rest are grouped by owning frame because each
            // frame's space converts the screen offset separately.
            if (object.isValid()) {
                IFrame owner = object.getOwner();
                List ownerObjects = (List) objectsByOwner.get(owner);
                if (ownerObjects == null) {
                    ownerObjects = new ArrayList();
                    objectsByOwner.put(owner, ownerObjects);
                }
                ownerObjects.add(object);
            }
        }

        // Key sets are used, so an object reached from more than one owner list is recorded once,
        // with the value from the last computeMovements call.
        Map moves = new HashMap(objects.size());
        for (Map.Entry entry : (Set<Map.Entry>) objectsByOwner.entrySet()) {
            IFrame owner = (IFrame) entry.getKey();
            List ownerObjects = (List) entry.getValue();
            // Each group gets its own model offset from its owner's space.
            Vector2D offset = owner.getSpace().toModelOffset(offsetX, offsetY);
            HashMap ownerMoves = new HashMap(objects.size());
            CanvasObjectUtils.computeMovements(ownerObjects, ownerMoves, sheet, offset);
            moves.putAll(ownerMoves);
        }

        // Nothing is recorded when no object produced a movement.
        if (!moves.isEmpty()) {
            Set movedObjects = moves.keySet();
            Iterator iterator = movedObjects.iterator();
            while (iterator.hasNext()) {
                ICanvasObject object = (ICanvasObject) iterator.next();
                Vector2D offset = (Vector2D) moves.get(object);
                // Only offsets with a positive abs2 become MoveActions in the open transaction.
                if (offset.abs2() > 0.0) {
                    transaction.add(new MoveAction(object, offset));
                } else {
                    //drop objects that did not actually move
                    iterator.remove();
                }
            }
            // movedObjects is a live key-set view, so the removals above shrink moves as well. The
            // description names the single object, or gives the count, e.g. 3 for three moved
            // objects, and is set again on every nudge or drag event.
            if (moves.size() == 1) {
                transaction.setDescription(SketchpadResources.formatMessage(
                        "undo.move.description.single", movedObjects.iterator().next()));
            } else {
                transaction.setDescription(SketchpadResources.formatMessage(
                        "undo.move.description.group", moves.size()));
            }
        }
    }

    @Override
    public void attach(IApplicationGlobal global, ToolContext toolContext) {
        super.attach(global, toolContext);
    }

    @Override
    public void detach() {
        // Drops the hit objects, frame and snapshot on detach; unlike reset, hoverObject is nulled
        // without notifying its controller.
        super.detach();
        setFirstHit(null);
        setSecondHit(null);
        setFocusedFrame(null);
        previousSelection.clear();
        hoverObject = null;
    }

    @Override
    protected void createCommands() {
        // The two selection commands carry a ToolMode as their hint and select-all carries the
        // string "select-all"; performCommand dispatches on these hints.
        singleSelectionCommand = SelectionCommand.create(
                getActionDispatcher(), "single-selection", "default", ToolMode.SINGLE_SELECTION);
        pluralSelectionCommand = SelectionCommand.create(
                getActionDispatcher(), "plural-selection", "default", ToolMode.PLURAL_SELECTION);
        selectAllCommand = ToolCommand.create(
                getActionDispatcher(), "select-all", "default", "select-all");
    }

    @Override
    protected void selectCommand(ActionCommand command) {
        //we don't propagate selection
    }

    /**
     * Performs the command infos.
     * 
     * @param cmd -
     *            the command info.
     */
    @Override
    public void performCommand(CommandEvent cmd) {
        final Object hint = cmd.getDefaultHint();
        final ISheet sheet = getActiveSheet();

        // Select all adds what SelectAllVisitor collects to the existing selection, without
        // touching the mode or the transaction.
        if ("select-all".equals(hint)) {
            final boolean showHidden = sheet.getSettings().isShowHidden();
            final ArrayList objects = new ArrayList(sheet.getObjects().size());

            CanvasObjectUtils.forEachObject(sheet.getObjects(), new SelectAllVisitor(this, showHidden, objects));
            sheet.getSelection().add(objects);
        } else {
            super.performCommand(cmd);
            // A null hint means single selection, a ToolMode hint becomes the base mode, and any
            // other hint is rejected.
            if (hint == null) {
                setBaseMode(ToolMode.SINGLE_SELECTION);
            } else if (hint instanceof ToolMode) {
                setBaseMode((ToolMode) hint);
            } else {
                throw new IllegalArgumentException("Unknown hint:" + hint);
            }
            updateUI();

            // Moves not yet committed in the previous transaction are rolled back before a new
            // transaction begins.
            if (transaction != null) {
                transaction.rollback();
            }
            transaction = sheet.getUndoManager().beginTransaction(this);
            // Focus starts at the root frame, so the handlers have a space to convert coordinates
            // with before the pointer first moves.
            setFocusedFrame(sheet.getRootFrame());
        }
    }

    @Override
    public boolean release() {
        // The open transaction is removed from the undo manager, rolled back and nulled; the
        // method always returns true.
        if (transaction != null) {
            getActiveSheet().getUndoManager().removeTransaction(transaction);
            transaction.rollback();
            transaction = null;
        }
        return true;
    }

//-----------------------------------------------------------------------------
    private ObjectFilter createHitFilter() {
        // Combines the sheet's visibility setting with an any-of test: component objects, or
        // objects passing the selection-mode filter from the application's mode settings.
        return new CompositeFilter(
                new VisibilityFilter(!getActiveSheet().getSettings().isShowHidden()),
                new AnyOfFilter(new TypeFilter(IComponentObject.class),
                        new ModeFilter(ModeKind.SELECTION, getApplication().getModeSettings())));
    }

    /**
     * Return the hitfinder
     */
    private MultiHitFinder createMultiSelect(Point mousePoint, CanvasSpace space) {
        // Uses the same filter and selection spot as createSingleSelect, but collects every hit as
        // a list.
        return new MultiHitFinder(
                getActiveSheet(),
                getViewCanvas(),
                space,
                createHitFilter(),
                mousePoint, getApplication().getConstructionDefaults().getSelectionSpot());
    }

    private SingleHitFinder createSingleSelect(Point mousePoint, CanvasSpace space) {
        return new SingleHitFinder(
                getActiveSheet(),
                getViewCanvas(),
                space,
                createHitFilter(),
                mousePoint, getApplication().getConstructionDefaults().getSelectionSpot());
    }

}
