package editing;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import controllers.AbstractController;
import core.CommandInvocation;
import persistence.TypedFactory;
import rus.sketchpad.global.GlobalFactory;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.helpers.ViewUpdater;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import undo.CanvasObjectEdit;
import undo.UndoTransaction;
import xml.XmlElement;
import xmlbuild.XmlBuilder;

/**
 * The "paste" command: the objects the copy command put on the clipboard are loaded back with new
 * uids and labels, put on the sheet a little below and to the right of the originals, selected,
 * and made one undo step. An empty clipboard, or one that holds anything else, pastes nothing.
 */
public class PasteController extends AbstractController {
    private static final Log log = LogFactory.getLog(PasteController.class);

    /** How far, in pixels right and down, a copy lies from its original. */
    private static final int OFFSET = 20;

    public PasteController() {
        super("paste");
    }

    public void paste(CommandInvocation event) {
        List pasted;
        try {
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return;
            }
            String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
            // Only text whose root element is CopyController.ROOT is read; any other text is
            // ignored without a log.
            if (!text.startsWith("<" + CopyController.ROOT)) {
                return;
            }
            pasted = load(new XmlBuilder().build(new StringReader(text)).getRootElement());
        } catch (Exception e) {
            log.warn("Nothing to paste", e);
            return;
        }
        ISheet sheet = getActiveSheet();
        // Uids and labels change only after loading, because load links parents by the uids the
        // copy saved.
        CanvasObjectUtils.assignUniqueUids(pasted, sheet);
        CanvasObjectUtils.assignUniqueLabels(pasted, sheet);
        IFrame frame = sheet.getRootFrame();
        // All additions and moves go into one transaction, so the paste is undone as a single
        // step.
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        try {
            for (Iterator i = pasted.iterator(); i.hasNext();) {
                ICanvasObject object = (ICanvasObject) i.next();
                frame.addObject(object);
                transaction.add(new CanvasObjectEdit(frame, object));
            }
            // the free objects move; the others follow them
            Vector2D offset = frame.getSpace().toModelOffset(OFFSET, OFFSET);
            for (Iterator i = pasted.iterator(); i.hasNext();) {
                ICanvasObject object = (ICanvasObject) i.next();
                if (object.getParents().isEmpty()) {
                    object.move(offset);
                }
            }
            // The undo message is given the number of pasted objects.
            transaction.commit(SketchpadResources.formatMessage("undo.paste", pasted.size()));
        } catch (ObjectException e) {
            log.error("Cannot paste", e);
            // After a failure the selection is left as it was.
            return;
        } finally {
            // Runs on every way out of the try, also after an ObjectException.
            transaction.rollback();
        }
        sheet.getSelection().clear();
        sheet.getSelection().add(pasted);
        ViewUpdater.update();
    }

    /**
     * The saved objects, each loaded after the parents it refers to; every saved type is loaded by
     * the factory registered for it, else by the first component that knows it.
     */
    private List load(XmlElement root) throws DataException {
        final GlobalFactory factories = getApplication().getGlobalFactory();
        TypedFactory loader = new TypedFactory() {
            public Object load(DataReader reader) throws DataException {
                // Every component is a candidate; the factory registered for the saved type is
                // tried first.
                List candidates = new ArrayList(factories.getComponents());
                TypedFactory registered = factories.getFactory(reader.getAttribute("type"));
                if (registered != null) {
                    candidates.add(0, registered);
                }
                DataException failure = null;
                for (Iterator i = candidates.iterator(); i.hasNext();) {
                    try {
                        return ((TypedFactory) i.next()).load(reader);
                    } catch (DataException e) {
                        // A failing candidate is not an error yet; the next one is tried.
                        failure = e;
                    }
                }
                // Reached only when every candidate failed; it carries the last one's reason.
                throw failure;
            }
        };
        Map context = new HashMap();
        // the context the loaded scripts run in
        context.put("scripting-context", getActiveSheet().getScriptingContext());
        // Every type in the tree, objects and the parts nested in them, maps to the one loader.
        putLoader(root, loader, context);
        List objects = new ArrayList();
        for (Iterator i = root.getChildren("object").iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) new DataReader((XmlElement) i.next(), context).getObject();
            // Later objects find their parents here by uid, which is why the copy saves each
            // object after its parents.
            context.put(object.getUid(), object);
            objects.add(object);
        }
        return objects;
    }

    private static void putLoader(XmlElement element, TypedFactory loader, Map context) {
        // Elements without a type add nothing, but their children are still searched.
        if (element.getAttributeValue("type") != null) {
            context.put(element.getAttributeValue("type"), loader);
        }
        for (Iterator i = element.getChildren().iterator(); i.hasNext();) {
            putLoader((XmlElement) i.next(), loader, context);
        }
    }
}
