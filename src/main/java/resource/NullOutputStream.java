/*
 * Output stream that discards every byte; the private constructor makes STREAM the only instance.
 * Read-only resources return it from getOutputStream.
 */
package resource;

import java.io.IOException;
import java.io.OutputStream;

class NullOutputStream extends OutputStream {

    public static final NullOutputStream STREAM = new NullOutputStream();

    private NullOutputStream() {
    }

    @Override
    public void write(byte b[]) throws IOException {
    }

    @Override
    public void write(byte b[], int off, int len) throws IOException {
    }

    @Override
    public void write(int b) throws IOException {
    }

}
