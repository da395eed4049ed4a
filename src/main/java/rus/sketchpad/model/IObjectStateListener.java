package rus.sketchpad.model;

import java.beans.PropertyVetoException;

/**
 * Receives uid, hierarchy and attribute changes of canvas objects it was added to.
 */
public interface IObjectStateListener {
    /**
     * Fired after the uid has changed; objectUidChanging is the earlier, vetoable call.
     */
    void objectUidChanged(ICanvasObject obj, String oldUid, String newUid);

    /**
     * @param obj
     * @param oldUid
     * @param newUid
     * @throws PropertyVetoException if receiver do not ready to object's uid change.
     */
    void objectUidChanging(ICanvasObject obj, String oldUid, String newUid)
            throws PropertyVetoException;

    /**
     * Fired when the parents of obj change.
     */
    void hierarchyChanged(ICanvasObject obj);

    /**
     * Fired when attributes and their values of the specified <code>obj</code>
     * changes.
     *
     * @param obj
     */
    void objectChanged(ICanvasObject obj);
}
