/*
 * Wraps a File as a resource whose name is the file's path. Each stream or URL request opens the
 * file afresh and turns an IOException into an unchecked RuntimeException that names the path.
 */
package resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A local file, read and written in UTF-8.
 */
public class FileResource extends EncodedResource {

    private final File file;

    public FileResource(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getPath();
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new RuntimeException("Error reading data from " + getName(), e);
        }
    }

    public OutputStream getOutputStream() {
        try {
            // FileOutputStream creates the file, or truncates it if it already exists.
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new RuntimeException("Error writing data to " + getName(), e);
        }
    }

    public URL toURL() {
        try {
            // Going through the URI gives an absolute file: URL with its characters escaped.
            return file.toURI().toURL();
        } catch (IOException e) {
            throw new RuntimeException("Can't make URL of " + getName(), e);
        }
    }
}
