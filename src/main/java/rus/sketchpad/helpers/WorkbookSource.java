package rus.sketchpad.helpers;

import java.net.URL;

/**
 * Where a workbook was read from.
 */
public interface WorkbookSource {
    /** @return the address, or null when it has none */
    URL toURL();
}
