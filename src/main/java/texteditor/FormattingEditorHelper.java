/*
 * Pools formatting editor helpers and hands out one helper per text component. A static map links
 * each component to its helper, a list of soft references tracks every helper created, and a free
 * list holds detached helpers waiting to be reused. When a helper is bound, it registers the
 * formatting actions in the component's ActionMap. The font family, font size and insert-symbol
 * actions are single shared instances, while the other actions are created fresh for each
 * component.
 */
package texteditor;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.gui.components.editors.EditorCommand;
import rus.sketchpad.gui.components.editors.EditorHelper;
import util.LookupMap;

public class FormattingEditorHelper extends EditorHelper {
    final static Log log = LogFactory.getLog(FormattingEditorHelper.class);

    private static final Action fontFamilyAction = new FontFamilyAction("font-family");    
    private static final Action fontSizeAction = new FontSizeAction("font-size");
    private static final InsertSymbolAction insertSymbolAction = new InsertSymbolAction(); 

    /**
     * Component-to-helper map; getHelper checks it first, and detachUnused removes entries whose
     * helpers it frees.
     */
    private static final Map used = new LookupMap(2, 2);
    /**
     * Soft references to every helper created, so helpers can be garbage collected; purgeCache
     * drops cleared references.
     */
    private final static List cache = new LinkedList();
    /**
     * Detached helpers that getHelper takes from the front of the list before creating new ones.
     */
    private final static List freeHelpers = new LinkedList();
    

    /**
     * Private, so helpers come only from getHelper.
     */
    private FormattingEditorHelper() {
    }

    protected void bindAdditionalActions(JTextComponent component) {
        super.bindAdditionalActions(component);
        ActionMap am = component.getActionMap();
        am.put("font-bold", new TagWrapAction("font-bold", "b"));
        am.put("font-italic", new TagWrapAction("font-italic", "i"));
        am.put("font-underline", new TagWrapAction("font-underline", "u"));
        am.put("text-subscript", new TagWrapAction("text-subscript", "sub"));
        am.put("text-superscript", new TagWrapAction("text-superscript", "sup"));
        am.put("left-justify", new TagWrapAction("left-justify", "p"));
        am.put("center-justify", new TagWrapAction("center-justify", "p", "align='center'"));
        am.put("right-justify", new TagWrapAction("right-justify", "p", "align='right'"));
        am.put("align-justify", new TagWrapAction("align-justify", "p", "align='justify'"));
        am.put("beautify", new BeautifyAction("beautify"));
        am.put("insert-object-ref", new InsertObjectRefAction("insert-object-ref"));
        am.put("insert-formula", new InsertFormulaAction("insert-formula"));        
        am.put("foreground-color", new ForegroundColorAction("foreground-color"));
        am.put("font-family",fontFamilyAction);
        am.put("font-size",fontSizeAction);        
        am.put("insert-symbol", insertSymbolAction);        
    }

    /**
     * Font family and font size get updaters that clear their choosers; every other command name
     * falls through to the base class.
     */
    protected EditorCommand createCommand(String command) {
        if (command.equals("font-family")) {
            return new FontFamilyUpdater(this);
        }
        if (command.equals("font-size")) {
            return new FontSizeUpdater(this);
        }
        return super.createCommand(command);
    }

    public static FormattingEditorHelper getHelper(JTextComponent component) {
        // A component that already has a helper gets the same one back without touching the pool.
        FormattingEditorHelper helper = (FormattingEditorHelper) used.get(component);
        if (helper == null) {
            // Drop the cache entries whose helpers are gone
            purgeCache();
            // Search for a helper to reuse
            if (freeHelpers.isEmpty()) {
                // Only when no free helper is left does it reclaim helpers from the map.
                detachUnused();
            }

            if (!freeHelpers.isEmpty()) {
                helper = (FormattingEditorHelper) freeHelpers.remove(0);
                // A reused helper may have been left read-only or disabled by its previous
                // component, so both flags are switched back on.
                helper.setEditable(true);
                helper.setEnabled(true);
                log.debug("reuse helper");
            } else {
                helper = new FormattingEditorHelper();
                // The new helper is tracked only through a soft reference, and the log's count
                // includes any entries not yet purged.
                cache.add(new SoftReference(helper));
                log.debug("create helper #" + cache.size());
            }
            
            
            // attach helper to component                           
            helper.attach(component);
            // Recording the pair makes the next call for this component return early.
            used.put(component, helper);
        }
        return helper;
    }

    /**
     * Removes the dead entries from the cache.
     */
    private static void purgeCache() {
        Iterator iter = cache.iterator();
        while (iter.hasNext()) {
            SoftReference ref = (SoftReference) iter.next();
            if (ref.get() == null) {
                iter.remove();
            }
        }
    }

    /**
     * Detaches all unused helpers and add them to reserve.
     */
    private static void detachUnused() {
        // Each cached helper that is still alive and appears as a value in the map is detached,
        // removed from the map and added to the free list; cleared references are removed on the
        // way.
        for (Iterator iter = cache.iterator(); iter.hasNext();) {
            SoftReference ref = (SoftReference) iter.next();
            FormattingEditorHelper helper = (FormattingEditorHelper) ref.get();
            if (helper == null) {
                iter.remove();
                continue;
            }

            Iterator it = used.values().iterator();
            while (it.hasNext()) {
                FormattingEditorHelper used = (FormattingEditorHelper) it.next();
                if (helper == used) {
					used.detach();
					it.remove();
					freeHelpers.add(used);
                    log.debug("helper free'd:" + helper);
                    // A helper maps to a component at most once through getHelper, so the inner
                    // search stops at the first match.
                    break;
                }
            }
        }
        log.debug(freeHelpers.size() + " helpers become available so far");
    }
}
