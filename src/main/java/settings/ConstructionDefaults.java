package settings;

/**
 * Default styles for new objects; filled in stage 2 part 2.
 */
public class ConstructionDefaults {
}
