package macros;

import java.io.IOException;

import rus.sketchpad.global.GlobalFactory;
import rus.sketchpad.helpers.IResource;
import xml.XmlElement;
import xml.XmlException;
import xmlio.XmlReader;

/**
 * The built-in macros, read from the macro library document: groups of macros.
 */
public class MacroLibrary {
    // The document's root; the macro groups are built from it when the export dialog needs them.
    private final XmlElement groups;

    public MacroLibrary(GlobalFactory factory, IResource resource) throws IOException, XmlException {
        groups = new XmlReader().read(resource.toURL()).getRootElement();
    }
}
