package rus.sketchpad.helpers;

/**
 * Readable one-line descriptions of errors.
 */
public final class ErrorMessages {
    private ErrorMessages() {}

    /** The message of the innermost cause, or its class name when it has none. */
    public static String describe(Throwable e) {
        // Walks to the root cause, so the text describes the first failure.
        while (e.getCause() != null) {
            e = e.getCause();
        }
        String message = e.getMessage();
        // Newlines become spaces to keep one line: a message "a\nb" gives "a b".
        return message == null || message.trim().length() == 0
                ? e.getClass().getSimpleName() : message.trim().replace('\n', ' ');
    }
}
