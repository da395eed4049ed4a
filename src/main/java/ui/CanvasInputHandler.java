package ui;

/**
 * Marks a tool that takes the canvas input while it is the active tool.
 */
public interface CanvasInputHandler {
}
