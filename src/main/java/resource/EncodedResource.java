/*
 * Gives a resource a Reader and Writer by wrapping its byte streams in a fixed character encoding,
 * UTF-8 unless another is passed. Subclasses supply the streams and the name.
 */
package resource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import rus.sketchpad.helpers.IResource;

abstract class EncodedResource implements IResource {

    private final String encoding;

    protected EncodedResource(String encoding) {
        this.encoding = encoding;
    }

    protected EncodedResource() {
        this("UTF-8");
    }

    public Reader getReader() {
        try {
            // An unknown encoding name raises UnsupportedEncodingException, an IOException, only
            // here on first use, not in the constructor.
            return new InputStreamReader(getInputStream(), encoding);
        } catch (IOException e) {
            throw new RuntimeException("Can't read from " + getName(), e);
        }
    }

    public Writer getWriter() {
        try {
            return new OutputStreamWriter(getOutputStream(), encoding);
        } catch (IOException e) {
            throw new RuntimeException("Can't write to " + getName(), e);
        }
    }
}
