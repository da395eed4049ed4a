/*
 * Read-only resource backed by a URL; its name is the URL's external form. Each getInputStream
 * call opens a fresh stream, the Reader decodes it as UTF-8, and output is discarded by shared
 * null stream and writer singletons.
 */
package resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.helpers.IResource;

public class UrlResource implements IResource {

    private static final Log log = LogFactory.getLog(UrlResource.class);

    private final URL url;

    public UrlResource(URL url) {
        this.url = url;
    }

    public String getName() {
        return url.toExternalForm();
    }

    public InputStream getInputStream() {
        try {
            // Opens a new connection on every call; the caller must close the returned stream.
            return url.openStream();
        } catch (IOException e) {
            throw new RuntimeException("Error reading data from " + getName(), e);
        }
    }

    public OutputStream getOutputStream() {
        return NullOutputStream.STREAM;
    }

    public Reader getReader() {
        try {
            // UTF-8 is fixed here, since this class does not extend EncodedResource.
            return new InputStreamReader(getInputStream(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("Error reading data from " + getName(), e);
        }
    }

    public Writer getWriter() {
        // Characters written are discarded.
        return NullWriter.WRITER;
    }

    public URL toURL() {
        return url;
    }

    @Override
    public String toString() {
        return "URLResource:" + getName();
    }

}
