package rus.sketchpad.view;

/**
 * Marker for the view state handed to new objects and templates.
 */
public interface ViewInfo {
}
