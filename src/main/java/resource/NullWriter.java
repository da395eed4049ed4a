/*
 * Writer that discards every character. flush and close do nothing, so the shared WRITER singleton
 * stays usable after any caller closes it. The private constructor makes WRITER the only instance.
 */
package resource;

import java.io.IOException;
import java.io.Writer;

class NullWriter extends Writer {

    public static final NullWriter WRITER = new NullWriter();

    private NullWriter() {
    }

    @Override
    public void write(int c) throws IOException {
    }

    @Override
    public void write(char cbuf[]) throws IOException {
    }

    @Override
    public void write(String str) throws IOException {
    }

    @Override
    public void write(String str, int off, int len) throws IOException {
    }

    @Override
    public void write(char cbuf[], int off, int len) throws IOException { }

    @Override
    public void flush() throws IOException {
    }

    @Override
    public void close() throws IOException {
    }
}
