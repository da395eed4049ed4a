package galnovio;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import filters.ObjectFilter;
import rus.sketchpad.control.impl.fsm.StepEvent;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;

/**
 * A selection step with one filter: a click on one object it accepts fires its event with the
 * object, a click on several shows a menu of them.
 */
public class SingleFilterSelectionTool extends FilteredSelectionTool {

    public SingleFilterSelectionTool(String name, String description, String hint, ObjectFilter filter) {
        this(name, description, hint, filter, DEFAULT_EVENT);
    }

    protected SingleFilterSelectionTool(String name, String description, String hint, ObjectFilter filter,
            StepEvent event) {
        // The base takes a pair of filters: the one filter is given twice and kept once.
        super(name, description, hint, filter, event, filter, event);
        // The copy at index 1 goes, and the filter at index 0 stays.
        filters.remove(1);
    }

    /**
     * One item per object, each carrying the click position, so the chosen object is taken at the
     * same point.
     */
    protected void showPopupMenu(List objectList, Vector2D mousePos, int e_x, int e_y) {
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < objectList.size(); i++) {
            popup.add(new JMenuItem(new SmartMenuItemAction(this, (ICanvasObject) objectList.get(i), mousePos)));
        }
        showMenu(popup, e_x, e_y);
    }

    /** A menu of actions, each acting on one choice. */
    protected void showChoiceMenu(List actions, int e_x, int e_y) {
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < actions.size(); i++) {
            popup.add(new JMenuItem((Action) actions.get(i)));
        }
        showMenu(popup, e_x, e_y);
    }

    /**
     * The listener is added before show, so it hears the menu becoming visible. Coordinates are
     * relative to the canvas component.
     */
    private void showMenu(JPopupMenu popup, int e_x, int e_y) {
        popup.addPopupMenuListener(new MenuVisibilityListener(this));
        popup.show(getViewCanvas().getComponent(), e_x, e_y);
    }
}
