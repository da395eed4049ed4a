/*
 * Picks the resource type from the name: a file name or URL path ending in "z" is wrapped in a
 * ZipResource, and anything else is used directly.
 */
package resource;

import java.io.File;
import java.net.URL;

import rus.sketchpad.helpers.IResource;

public class ResourceFactory {

    public static IResource fromFile(File file) {
        // Only the last character is checked, so "plan.skz" is treated as zipped while "plan.sk"
        // is not.
        if (file.getName().endsWith("z")) {
            return new ZipResource(new FileResource(file));
        } else {
            return new FileResource(file);
        }
    }

    public static IResource fromUrl(URL url) {
        // URL.getFile includes any query string, so "a.skz?x=1" does not end in "z" and is read
        // unzipped.
        if (url.getFile().endsWith("z")) {
            return new ZipResource(new UrlResource(url));
        } else {
            return new UrlResource(url);
        }
    }

}
