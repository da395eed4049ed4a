package xml;

/**
 * Thrown when an XML document is malformed.
 */
public class XmlException extends Exception {

    public XmlException(String message, Throwable cause) {
        super(message, cause);
    }
}
