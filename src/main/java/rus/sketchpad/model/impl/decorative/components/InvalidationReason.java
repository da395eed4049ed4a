package rus.sketchpad.model.impl.decorative.components;

/**
 * Why a component is invalidated: REPARSE, its script or the names in it have changed, so what it
 * shows is built again.
 */
public enum InvalidationReason {
    REPARSE
}
