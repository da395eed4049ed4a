/*
 * Marker for geometric canvas objects; it adds nothing to ICanvasObject.
 */
package rus.sketchpad.model;

public interface IGeomObject extends ICanvasObject {
}
