/*
 * Empty marker interface; it declares no methods and extends nothing.
 */
package rus.sketchpad.model;

public interface IActionObject {
}
