package settings;

/**
 * Default styles for new objects; no object type reads its defaults from here yet.
 */
public class ConstructionDefaults {

    public ConstructionDefaults(SketchpadSettings settings) {
    }

    /** @return how near, in pixels, a click must come to an object to hit it */
    public int getSelectionSpot() {
        return 8;
    }
}
