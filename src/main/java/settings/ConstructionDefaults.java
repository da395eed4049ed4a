package settings;

/**
 * Default styles for new objects; no object type reads its defaults from here yet.
 */
public class ConstructionDefaults {

    public ConstructionDefaults(SketchpadSettings settings) {
    }
}
