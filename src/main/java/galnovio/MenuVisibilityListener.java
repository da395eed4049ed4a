/*
 * Mirrors the popup's visibility into the popupVisible flag of a SingleFilterSelectionTool. The
 * flag is set when the menu is about to show and cleared when the menu hides or is cancelled.
 */
package galnovio;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Class for monitoring the presense of the popup menu on the screen. */  
class MenuVisibilityListener implements PopupMenuListener {
    final SingleFilterSelectionTool owner;
    MenuVisibilityListener(SingleFilterSelectionTool owner) {
        this.owner = owner;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.popupVisible = true;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.popupVisible = false;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        owner.popupVisible = false;
    }
}
