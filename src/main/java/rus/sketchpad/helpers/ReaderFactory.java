package rus.sketchpad.helpers;

import java.io.Reader;

/**
 * A source of character streams; the caller closes each reader it gets.
 */
public interface ReaderFactory {

    /**
     * Closing the returned reader is the caller's job.
     */
    Reader getReader();
}
