/*
 * Wraps another resource so its bytes are one zip entry. Reading wraps the inner input in a
 * ZipInputStream and positions it at the first entry, whatever that entry is named. Writing opens
 * a ZipOutputStream on the inner output with a single entry named entryName, compressed with the
 * given method. Name and URL pass through to the wrapped resource, and Reader and Writer come from
 * EncodedResource in UTF-8.
 */
package resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.helpers.IResource;

public class ZipResource extends EncodedResource {

    private static final Log log = LogFactory.getLog(ZipResource.class);

    private final IResource resource;
    private final int compressionMethod;
    private final String entryName;

    public ZipResource(IResource resource) {
        // Defaults to deflate compression and an entry named "construction".
        this(resource, ZipEntry.DEFLATED, "construction");
    }

    public ZipResource(IResource resource, int compressionMethod, String entryName) {
        if (resource == null) {
            // Nulls are rejected at construction, not on first stream access.
            throw new NullPointerException("Can't operate with null resource");
        }
        if (entryName == null) {
            throw new NullPointerException("Can't operate with null entryName");
        }
        this.resource = resource;
        this.compressionMethod = compressionMethod;
        this.entryName = entryName;
    }

    public String getName() {
        return resource.getName();
    }

    public InputStream getInputStream() {
        ZipInputStream zis = new ZipInputStream(resource.getInputStream());
        try {
            // Only the first entry is read; its name is not checked against entryName.
            zis.getNextEntry();
            return zis;
        } catch (IOException e) {
            try {
                // Closes the zip stream, and with it the wrapped input, before reporting the
                // failure.
                zis.close();
            } catch (IOException ignored) {
                // the read error is the one reported
            }
            throw new RuntimeException("Error read zip entry from " + getName(), e);
        }
    }

    public OutputStream getOutputStream() {
        try {
            ZipOutputStream zos = new ZipOutputStream(resource.getOutputStream());
            ZipEntry entry = new ZipEntry(entryName);
            // ZipEntry.STORED requires size and CRC to be set before putNextEntry, which this code
            // does not do, so only methods that compute them while writing, such as DEFLATED, work
            // here.
            entry.setMethod(compressionMethod);
            zos.putNextEntry(entry);
            // The caller must close the returned stream so the entry and the zip directory are
            // written out.
            return zos;
        } catch (IOException e) {
            throw new RuntimeException("Error writing zip entry to " + getName(), e);
        }
    }

    public URL toURL() {
        return resource.toURL();
    }
}
