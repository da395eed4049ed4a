package rus.sketchpad.model;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.view.ViewContext;

/**
 * <p/>
 * Designed for working with smart objects, i.e. capable to move along parent
 * in the canvas space. This control follows three parameters: <ul>
 * <li>{@link rus.sketchpad.model.ISmartable#isSmart}</li> <li>{@link
 * rus.sketchpad.model.ISmartable#getSmartExtent}</li> <li>{@link
 * rus.sketchpad.model.ISmartable#getSmartRange}</li>
 * </ul>
 */
public interface ISmartable {
    /**
     * Is object can move along parent. If false, object will not perform parent-related
     * transformations and should stay on some parent's fixed position.
     *
     * @return true if smart, otherwise false
     */
    boolean isSmart();

    /**
     * Turns following of the parent on or off.
     */
    void setSmart(boolean ability);

    /**
     * How far the object may move along its parent.
     */
    double getSmartExtent();

    void setSmartExtent(double ext);

    /**
     * @param sheet
     * @param viewCtx
     * @return smart range or null if parent's projection too small
     */
    ParameterRange getSmartRange(ISheet sheet, ViewContext viewCtx);
}
