/*
 * Arc object that is also smartable; it adds no members of its own.
 */
package rus.sketchpad.model;

public interface ICircleObject extends IArcObject, ISmartable {
}
