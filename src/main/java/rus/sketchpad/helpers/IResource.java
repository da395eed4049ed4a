package rus.sketchpad.helpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;

/**
 * A named byte and character resource; read-only ones send their writes to null sinks.
 */
public interface IResource extends ReaderFactory {

    String getName();

    InputStream getInputStream();

    /**
     * On a read-only resource the bytes go to a null sink and are lost.
     */
    OutputStream getOutputStream();

    Writer getWriter();

    URL toURL();
}
