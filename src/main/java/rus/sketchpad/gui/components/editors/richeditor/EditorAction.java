package rus.sketchpad.gui.components.editors.richeditor;

/**
 * What an inline editor does with an event after its callback has seen it: SUBMIT ends the
 * editing with the current value, IGNORE lets the editor handle the event.
 */
public enum EditorAction {
    /**
     * Only SUBMIT acts. IGNORE leaves the event to the editor.
     */
    SUBMIT, IGNORE
}
