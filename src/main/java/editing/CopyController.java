package editing;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import controllers.AbstractController;
import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import storage.DataException;
import storage.DataWriter;
import xml.XmlElement;

/**
 * The "copy" command: the selection, with the objects it is built on, is saved as XML text to the
 * system clipboard, each object after its parents; an empty selection leaves the clipboard as it
 * is.
 */
public class CopyController extends AbstractController {
    private static final Log log = LogFactory.getLog(CopyController.class);

    /** The root element of the clipboard text. */
    static final String ROOT = "sketchpad-clipboard";

    public CopyController() {
        this("copy");
    }

    protected CopyController(String id) {
        super(id);
    }

    public void copy(CommandInvocation event) {
        ISheet sheet = getActiveSheet();
        List selection = sheet.getSelection().list();
        // Nothing to copy, so the clipboard keeps what it held.
        if (selection.isEmpty()) {
            return;
        }
        // The selection plus every ancestor, so the copied text holds each object's parents too.
        Set needed = new HashSet();
        for (Iterator i = selection.iterator(); i.hasNext();) {
            collect((ICanvasObject) i.next(), needed);
        }
        XmlElement root = new XmlElement(ROOT);
        try {
            // in the sheet's order, where every object comes after its parents
            for (Iterator i = sheet.getObjects().iterator(); i.hasNext();) {
                ICanvasObject object = (ICanvasObject) i.next();
                if (needed.contains(object)) {
                    // Each needed object is saved as its own object node under the root.
                    new DataWriter(root).createNode("object").save(object);
                }
            }
        } catch (DataException e) {
            log.error("Cannot copy the selection", e);
            // A failed save puts nothing on the clipboard.
            return;
        }
        // No clipboard owner is given, so losing ownership is not handled.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(root.toString()), null);
    }

    private static void collect(ICanvasObject object, Set needed) {
        // add is false for an object already collected, so a shared ancestor is walked only once
        // and a parent cycle cannot recurse forever.
        if (needed.add(object)) {
            for (Iterator i = object.getParents().iterator(); i.hasNext();) {
                collect((ICanvasObject) i.next(), needed);
            }
        }
    }
}
