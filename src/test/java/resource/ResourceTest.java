/*
 * Exercises the resource helpers on the non-ASCII text héllo, so the UTF-8 encoding is checked on
 * every path. Class-path resources are reached by a bare name or by an absolute path with a class.
 * Plain files are written and read back. A file with the .xyz extension is stored as a zip holding
 * a construction entry. A resource made from a URL reads, but its writes do not reach the file.
 */
package resource;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rus.sketchpad.helpers.IResource;

public class ResourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads only the first line, which is enough for the one-line contents these tests write;
     * try-with-resources closes the reader.
     */
    private static String read(IResource r) throws Exception {
        try (BufferedReader in = new BufferedReader(r.getReader())) {
            return in.readLine();
        }
    }

    /**
     * Try-with-resources closes the writer, so the text has reached its target before the test
     * reads it back.
     */
    private static void write(IResource r, String s) throws Exception {
        try (Writer w = r.getWriter()) {
            w.write(s);
        }
    }

    @Test
    public void readsClassPathResourceRelativeOrAbsolute() throws Exception {
        assertEquals("héllo", read(new ClassPathResource("hello.txt")));
        assertEquals("héllo", read(new ClassPathResource("/resource/hello.txt", ResourceTest.class)));
        ClassPathResource absent = new ClassPathResource("absent.txt");
        // A missing resource gives a null URL, but opening it throws a RuntimeException whose
        // message names it.
        assertNull(absent.toURL());
        assertTrue(assertThrows(RuntimeException.class, absent::getInputStream)
                .getMessage().contains("absent.txt"));
    }

    @Test
    public void writesAndReadsPlainFile() throws Exception {
        File f = tmp.newFile("a.xml");
        write(ResourceFactory.fromFile(f), "héllo");
        // The bytes are read straight from disk and decoded as UTF-8, which shows that the writer
        // encodes UTF-8.
        assertEquals("héllo", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        assertEquals("héllo", read(ResourceFactory.fromFile(f)));
    }

    @Test
    public void nameEndingInZIsZipped() throws Exception {
        File f = tmp.newFile("a.xyz");
        write(ResourceFactory.fromFile(f), "héllo");
        try (ZipFile zip = new ZipFile(f)) {
            // An entry named construction shows that the file was written as a zip archive.
            assertNotNull(zip.getEntry("construction"));
        }
        assertEquals("héllo", read(ResourceFactory.fromFile(f)));
        // Reading through a file URL also unzips, so the zip handling follows the name whichever
        // way the file is reached.
        assertEquals("héllo", read(ResourceFactory.fromUrl(f.toURI().toURL())));
    }

    @Test
    public void urlIsReadOnly() throws Exception {
        File f = tmp.newFile("a.txt");
        Files.write(f.toPath(), "héllo".getBytes("UTF-8"));
        IResource r = ResourceFactory.fromUrl(f.toURI().toURL());
        // Writing to a URL resource raises no error, and the next read shows the file unchanged.
        write(r, "lost");
        assertEquals("héllo", read(r));
        f.delete();
        // Once the file is deleted, opening the resource again fails, so its contents are not
        // cached.
        assertThrows(RuntimeException.class, r::getInputStream);
    }
}
