package galnovio;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Class for monitoring the presense of the popup menu on the screen. 
 * While it's present, mouse hovering and pressing are ignored */  
class PopupVisibilityListener implements PopupMenuListener {
    /**
     * Tool whose popupVisible flag this listener keeps in step with the menu.
     */
    final FilteredSelectionTool owner;
    PopupVisibilityListener(FilteredSelectionTool owner) {
        this.owner = owner;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.popupVisible = true;
    }

    /**
     * Both hiding and cancelling clear the flag, so the tool resumes hover and press handling.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.popupVisible = false;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        owner.popupVisible = false;
    }
}
