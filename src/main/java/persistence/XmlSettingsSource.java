package persistence;

import java.io.IOException;

import rus.sketchpad.helpers.IResource;
import settings.SettingsNode;
import xml.XmlException;
import xmlio.XmlReader;

/**
 * Settings kept in an XML document: element names are node names, element texts their values.
 */
public class XmlSettingsSource {
    private final IResource resource;

    public XmlSettingsSource(IResource resource) {
        this.resource = resource;
    }

    /**
     * @return the document's root element as the root node
     */
    public SettingsNode load() throws IOException, XmlException {
        // The resource is read and parsed again on every call. I/O and parse errors reach the
        // caller.
        return new SettingsNode(new XmlReader().read(resource.toURL()).getRootElement());
    }
}
