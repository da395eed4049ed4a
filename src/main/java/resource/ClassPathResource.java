/*
 * Read-only resource loaded relative to a class with Class.getResourceAsStream. Output goes to a
 * discarding stream, and the Reader from EncodedResource decodes as UTF-8.
 */
package resource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ClassPathResource extends EncodedResource {

    private final String name;
    private final Class resourceClass;

    public ClassPathResource(String name) {
        this.name = name;
        // With no class given, names resolve against this class's own package.
        resourceClass = ClassPathResource.class;
    }

    public ClassPathResource(String name, Class resourceClass) {
        this.name = name;
        this.resourceClass = resourceClass;
    }

    public InputStream getInputStream() {
        // A name without a leading slash is resolved relative to the class's package; a name with
        // one is resolved from the classpath root.
        InputStream is = resourceClass.getResourceAsStream(name);
        // A missing resource throws RuntimeException instead of returning null.
        if (is == null) {
            throw new RuntimeException("Can't find resource '" + name + "' in classpath " +
                    "based on class " + resourceClass);
        }
        return is;
    }

    public OutputStream getOutputStream() {
        // Writes are silently discarded.
        return NullOutputStream.STREAM;
    }

    public URL toURL() {
        // Returns null when the resource is not found, unlike getInputStream.
        return resourceClass.getResource(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ClassPathResource:[" + resourceClass + "->" + getName() + "]";
    }
}
