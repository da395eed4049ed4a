package rus.sketchpad.global;

/**
 * Tells uid generators which uids are taken.
 */
public interface IUIDChecker {
    boolean isUidOccuped(String uid);
}
