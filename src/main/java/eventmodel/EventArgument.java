package eventmodel;

/**
 * A value handed to a script event handler, such as the other object of a focus or blur event.
 */
public interface EventArgument {
}
