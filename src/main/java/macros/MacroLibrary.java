package macros;

import java.io.IOException;
import java.util.Iterator;

import rus.sketchpad.global.GlobalFactory;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.helpers.IResource;
import xml.XmlAttribute;
import xml.XmlElement;
import xml.XmlException;
import xmlio.XmlReader;

/**
 * The built-in macros, read from the macro library document: groups of macros. The local group
 * holds the macros the workbook exports.
 */
public class MacroLibrary {
    // The document's root; the macro groups are built from it when the export dialog needs them.
    private final XmlElement groups;
    private MacroGroup group;
    private MacroGroup localGroup;

    public MacroLibrary(GlobalFactory factory, IResource resource) throws IOException, XmlException {
        // The document is read once, here; an unreadable or malformed resource fails the
        // constructor.
        groups = new XmlReader().read(resource.toURL()).getRootElement();
    }

    /** The library: its &lt;group name="..."&gt; elements as groups, its &lt;macro&gt; elements as macros. */
    public MacroGroup getGroup() {
        // The group is built once and the same instance is returned after that, so edits made to
        // it persist.
        if (group == null) {
            // The root group takes its name from the resources; the root element's own attributes
            // are not used.
            group = read(groups, new MacroGroup(SketchpadResources.getString("macros.library")));
        }
        return group;
    }

    private static MacroGroup read(XmlElement element, MacroGroup to) {
        // Children other than macro and group are skipped. Each macro wraps the library's own
        // element, not a copy.
        for (Iterator i = element.getChildren().iterator(); i.hasNext();) {
            XmlElement child = (XmlElement) i.next();
            if (child.getName().equals("macro")) {
                to.addMacro(new Macro(child));
            } else if (child.getName().equals("group")) {
                to.addGroup(read(child, new MacroGroup(child.getAttributeValue("name"))));
            }
        }
        return to;
    }

    /** @return the exported macros, or null while none were chosen */
    public MacroGroup getLocalGroup() {
        return localGroup;
    }

    public void setLocalGroup(MacroGroup localGroup) {
        this.localGroup = localGroup;
    }

    /** The group as a macro library document, the form this library reads. */
    public static XmlElement save(MacroGroup group) {
        // The read side looks only at children, so it does not check the root's name.
        XmlElement root = new XmlElement("macros");
        write(group, root);
        return root;
    }

    private static void write(MacroGroup group, XmlElement to) {
        // Macros are written before subgroups, each in list order.
        for (Iterator i = group.getMacros().iterator(); i.hasNext();) {
            // The deep copy keeps the exported document from sharing elements with the library.
            to.addChild(copy(((Macro) i.next()).getElement()));
        }
        for (Iterator i = group.getGroups().iterator(); i.hasNext();) {
            MacroGroup subgroup = (MacroGroup) i.next();
            XmlElement element = new XmlElement("group");
            element.setAttribute("name", subgroup.getName());
            write(subgroup, element);
            to.addChild(element);
        }
    }

    private static XmlElement copy(XmlElement element) {
        XmlElement copy = new XmlElement(element.getName());
        for (Iterator i = element.getAttributes().iterator(); i.hasNext();) {
            XmlAttribute a = (XmlAttribute) i.next();
            copy.setAttribute(a.getName(), a.getValue());
        }
        // Text is set before the children are added.
        copy.setText(element.getText());
        for (Iterator i = element.getChildren().iterator(); i.hasNext();) {
            copy.addChild(copy((XmlElement) i.next()));
        }
        return copy;
    }
}
