package xml;

/**
 * A parsed XML document: its root element.
 */
public class XmlDocument {

    private final XmlElement rootElement;

    public XmlDocument(XmlElement rootElement) {
        this.rootElement = rootElement;
    }

    public XmlElement getRootElement() {
        return rootElement;
    }
}
