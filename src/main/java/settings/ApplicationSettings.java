package settings;

/**
 * The settings of the main window; no setting is read from them yet.
 */
public class ApplicationSettings {

    /**
     * Nothing is read from the settings and no state is kept.
     */
    public ApplicationSettings(SketchpadSettings settings) {
    }
}
