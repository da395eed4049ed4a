package rus.sketchpad.gui.components.helpers;

/**
 * The caret of a label's read-only HTML pane: never shown, never moved by the mouse.
 */
public class CaretHelper extends ReadOnlyCaret {
}
