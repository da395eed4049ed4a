package rus.sketchpad.view;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reports failures that the program survives to the log, without throwing.
 */
public final class ErrorReport {
    /**
     * One logger, named after this class, serves every report.
     */
    private static final Log log = LogFactory.getLog(ErrorReport.class);

    private ErrorReport() {}

    public static void error(String message, Exception e) {
        // The exception goes to the log with the message, so its stack trace is kept.
        log.error(message, e);
    }

    public static void warning(String message) {
        log.warn(message);
    }
}
