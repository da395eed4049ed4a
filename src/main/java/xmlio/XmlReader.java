/*
 * Opens the URL's stream, parses it with XmlBuilder and closes the stream whether parsing succeeds
 * or fails.
 */
package xmlio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.xml.sax.InputSource;
import xml.XmlDocument;
import xml.XmlException;
import xmlbuild.XmlBuilder;

/**
 * Reads an XML document from a URL.
 */
public class XmlReader {

    public XmlDocument read(URL url) throws IOException, XmlException {
        InputStream in = url.openStream();
        try {
            InputSource source = new InputSource(in);
            // The system id lets the parser resolve relative references in the document against
            // the URL.
            source.setSystemId(url.toExternalForm());
            return new XmlBuilder().build(source);
        } finally {
            in.close();
        }
    }
}
