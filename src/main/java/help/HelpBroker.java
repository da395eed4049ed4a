/*
 * Maps help ids to URLs read from an XML index and opens them through the application. Every
 * constructor ends in the root-element one, which stores the base URL, fills the id-to-URL map
 * from the index's map elements and then records itself as the static default instance. The
 * factory method create works out the base URL from the help settings and builds a broker from the
 * bundled help-content index; resolveUrl and openHelp then only read the map.
 */
package help;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.global.IApplicationGlobal;

import settings.SettingsNode;

import xml.XmlDocument;
import xml.XmlElement;

import xmlio.XmlReader;

public class HelpBroker implements HelpProvider {
    private static final Log log = LogFactory.getLog(HelpBroker.class);
    /**
     * Keys are help-id strings and values are absolute URLs resolved against baseURL; the map is
     * filled once during construction and only read afterwards.
     */
    private final Map        helpUrls = new HashMap(50);
    private final URL        baseURL;
    private final IApplicationGlobal application;
    /**
     * Overwritten by each broker as it is constructed, so it holds the most recently built one.
     */
    private static HelpBroker defaultInstance = null;
    
    public HelpBroker(URL baseUrl, IApplicationGlobal application, URL helpIndexUrl) throws Exception {
        this(baseUrl, application, new XmlReader().read(helpIndexUrl));
    }    
    
    public HelpBroker(URL baseUrl, IApplicationGlobal application, XmlDocument helpIndex) throws Exception {
        this(baseUrl, application, helpIndex.getRootElement());
    }

    public HelpBroker(URL baseURL, IApplicationGlobal application, XmlElement root) throws Exception {
        this.baseURL = baseURL;
        this.application = application;
        loadMappings(root);        
        defaultInstance = this;
    }
    
    private void loadMappings(XmlElement root) throws MalformedURLException {
        for (Iterator iter = root.getChildren("map").iterator(); iter.hasNext();) {
            XmlElement mapNode = (XmlElement) iter.next();
            String helpId = mapNode.getAttributeValue("help-id");
            String location = mapNode.getAttributeValue("location");
            // A repeated help-id aborts the whole load, and with it the constructor, instead of
            // letting the later entry win.
            if (helpUrls.containsKey(helpId)) {
                throw new IllegalArgumentException("Can't parse help file content, dublicate id: '" + helpId + "'");
            }
            // A relative location is resolved against the base, so with a base ending in help/.
            // the location a.html becomes help/a.html; an absolute location replaces the base
            // entirely.
            URL url = new URL(baseURL, location);
            helpUrls.put(helpId, url);
            log.debug("mapped '"+helpId+"' -> '"+url+"'");    
        }
    }
        
    public boolean openHelp(String helpId) {
        return application.openURL(resolveUrl(helpId));
    }
    
    public URL resolveUrl(String helpId){
        // A null id yields the base URL itself, while an id missing from the map is an error
        // rather than a fallback.
        if (helpId == null) {
            return baseURL;
        }
        URL url = (URL) helpUrls.get(helpId);
        if (url == null) {
            throw new IllegalArgumentException("Can't map help-id:'" + helpId + "'");
        }
        return url;
    }
    
    public static HelpProvider create(IApplicationGlobal global) throws Exception {
        SettingsNode helpNode = global.getGlobalSettings().getLoadNode().getNode("help");
        String helpUrl = helpNode.getNode("help-url").getString(null);
        log.info("helpURL:" + helpUrl);
        URL url;
        if (helpUrl != null) {
            // Appending /. makes the last path segment a throwaway, so relative locations resolve
            // inside the folder: docs becomes docs/. and a.html then resolves to docs/a.html.
            if (!helpUrl.endsWith("/.")) {
                helpUrl = helpUrl +"/.";
            }
            url = new URL(helpUrl);
        } else {
            String helpFolder = helpNode.getNode("help-folder").getString("./help/.");
            if (!helpFolder.endsWith("/.")) {
                helpFolder = helpFolder +"/.";
            }
            try {
                url = new File(helpFolder).getAbsoluteFile().toURL();
            } catch (Throwable e) {
                log.warn(e);
                url = new URL("http://help.example/help/.");
            }
        }
        return new HelpBroker(url, global, HelpBroker.class.getResource("/resources/help-content.xml"));
    }
    
    public static HelpBroker getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("No one HelpBroker instance was created yet!");
        }
        return defaultInstance;
    }
}
