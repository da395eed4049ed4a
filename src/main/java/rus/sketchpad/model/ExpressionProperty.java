/*
 * Binds a script to one named property of a target canvas object. The script's detected
 * dependencies become the parent objects, and this instance listens to each of them. validate()
 * evaluates the script, converts the result to the property's type and writes it to the target
 * through PropertyAccessor. Parents are rebuilt lazily: setExpression and attach set dirty, and
 * refreshIfDirty re-detects parents before they are read, moving the listener registrations from
 * the old parents to the new ones. attach must come before validate and the listener callbacks,
 * since they go through getTarget(). save writes the nodes that the DataReader constructor reads
 * back.
 */
package rus.sketchpad.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import storage.DataReader;
import storage.DataWriter;
import storage.DataException;

import properties.PropertyAccessor;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.view.ErrorReport;

import scripting.ExpressionException;
import scripting.ScriptExpression;
import scripting.ScriptingContext;

public final class ExpressionProperty implements IObjectStateListener, IPropertyExpression {
    private static final Log log = LogFactory.getLog(ExpressionProperty.class);

    /**
     * Cleared when the script fails; disables further validation.
     */
    boolean valid = true;

    /**
     * The target object. Kept to provide detection of loopbacks while define
     * dependencies between objects.
     */
    private ICanvasObject target;

    /**
     * Property to invoke setter on, while validate() was invoked.
     */
    private String propertyName;

    /**
     * Private child context made by newContext(). It holds the script source, the name, the scope
     * object and the dependencies detected by parsing.
     */
    private ScriptingContext scriptingContext;

    /**
     * We returns this context view as List with controlled modifications,
     * nobody can change this context by this wrapped class.
     */
    private final List parents = new ArrayList(5);
    /**
     * A view over parents rather than a copy, so it reflects each later refresh.
     */
    private final List parentsView = Collections.unmodifiableList(parents);

    /**
     * Starts true so that the first read builds parents. setExpression and attach set it, and
     * refreshIfDirty clears it after re-detecting.
     */
    transient boolean dirty = true;

    /**
     * Added to the scripting context in attach and removed in detach.
     */
    private final ChangeListener scriptChangeListener = new ModelChangeHandler(this);

    /**
     * The instance has no target until attach is called, so validate and the callbacks must wait
     * for it.
     */
    public ExpressionProperty(ScriptingContext ctx, String name) {
        this.scriptingContext = ctx.newContext();
        this.propertyName = name;
    }

    /**
     * Restores from the nodes written by save. The parents-map keys are uids as they were at save
     * time, and the values are the loaded objects. For example, saved key "A" whose object now has
     * uid "B" gives the map {A→B}, and A is renamed to B in the script.
     */
    public ExpressionProperty(DataReader xr) throws DataException {
        this.scriptingContext = ((ScriptingContext)xr.getContextObject("scripting-context")).newContext();
        this.propertyName = xr.getNode("property").getString();
        ScriptExpression expression = ScriptExpression.read(xr
                .getNode("expression"));
        Map parentsMap = (Map)xr.getNode("parents-map").getObject();
        Map map = new HashMap(5);
        for (Iterator iterator = parentsMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String uid = (String)entry.getKey();
            ICanvasObject obj = (ICanvasObject)entry.getValue();
            // Objects whose uid is unchanged need no renaming and are left out of the map.
            if (obj.getUid().equals(uid)) continue;
            map.put(uid, obj.getUid());
        }
        if (!map.isEmpty()) {
            try {
                expression = expression.replaceNames(map);
                // Installs the loaded objects as parents directly. dirty is still true from its
                // initializer, so the first read of parents replaces them with the detected ones.
                replaceExpression(expression, parentsMap.values());
            } catch (ExpressionException e) {
                // If renaming fails, the unrenamed script is kept, and parents come only from
                // detection later.
                setExpression(expression);
            }
        } else {
            replaceExpression(expression, parentsMap.values());
        }
    }

    /**
     * Returns scriptSource of property.
     *
     * @return scriptSource
     */
    public ScriptExpression getExpression() {
        return scriptingContext.getScriptSource();
    }

    /**
     * Does nothing when the source equals the current one, so setting the same script again causes
     * no invalidation. Otherwise it marks parents dirty and invalidates the target's hierarchy if
     * a target is attached.
     */
    public void setExpression(ScriptExpression source) {
        assert source != null : "source can't be null!";
        if (!source.equals(scriptingContext.getScriptSource())) {
            scriptingContext.setScriptSource(source);
            dirty = true;
            if (getTarget() != null) {
                getTarget().invalidateHierarchy();
            }
        }
    }

    /**
     * Like setExpression, but installs the given parents at once instead of setting dirty.
     */
    private void replaceExpression(ScriptExpression source, Collection parents) {
        assert source != null : "source can't be null!";
        if (!source.equals(scriptingContext.getScriptSource())) {
            scriptingContext.setScriptSource(source);
            setParents(parents);
            if (getTarget() != null) {
                getTarget().invalidateHierarchy();
            }
        }
    }

    /** {@inheritDoc} */
    public ICanvasObject getTarget() {
        return target;
    }

    /** {@inheritDoc} */
    public String getPropertyName() {
        return propertyName;
    }

    /** {@inheritDoc} */
    public List getParents() {
        refreshIfDirty();
        return parentsView;
    }

    /** {@inheritDoc} */
    public Class getParentType(int i) {
        refreshIfDirty();
        if (i < 0 || i >= parents.size()) {
            throw new IllegalArgumentException("Index should be >=0 && <" + parents.size()
                    + " only");
        }
        // all parents are Canvas Objects here
        return ICanvasObject.class;
    }

    /** {@inheritDoc} */
    public void validate() {
        // A failed script is never evaluated again by this instance; no method here sets valid
        // back to true.
        if (!valid) return;

        Object result = null;
        try {
            refreshIfDirty();

            // apply
            result = scriptingContext.evaluate();

            // convert
            Class propClass = PropertyAccessor.getPropertyType(getTarget(), propertyName);
            // When PropertyAccessor reports no type, the value is still passed through toType with
            // Object.class.
            if (propClass != null) {
                result = scriptingContext.toType(result, propClass);
            } else {
                result = scriptingContext.toType(result, Object.class);
            }
        } catch (Exception e) {
            // Any failure in refresh, evaluation or conversion is reported, disables this
            // expression, and leaves the property untouched.
            ErrorReport.error(
                    SketchpadResources.formatMessage("invalid-script.property-expression",
                            propertyName, getTarget()), e);
            valid = false;
            return;
        }

        // A failure while setting is only logged and warned about; valid stays true, so the next
        // validate tries again.
        try {
            // this can lead to recursive calls
            PropertyAccessor.setProperty(getTarget(), propertyName, result);
        } catch (Exception e) {
            log.error("Can't set property '" + propertyName + "' in " + target + " to '" +
                    result + "'", e);
            ErrorReport.warning("Can't set property '" + propertyName+ "' in " + target + " to '" +
                    result + "' (" + (result != null ? result.getClass().getName(): "null") + "):" + e.getMessage());
        }
    }

    /**
     * True if obj is a direct parent, or if any parent's doesDependOn(obj) is true, so the check
     * reaches through the parents' own dependencies.
     */
    public boolean isDepends(ICanvasObject obj) {
        refreshIfDirty();
        if (parents.contains(obj)) {
            return true;
        }

        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            ICanvasObject dep = (ICanvasObject)iterator.next();
            if (dep.doesDependOn(obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when there are no parents.
     */
    public boolean isParentsValid() {
        refreshIfDirty();
        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            ICanvasObject dep = (ICanvasObject)iterator.next();
            if (!dep.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses parents as of the last refresh, without calling refreshIfDirty. Returns true whenever a
     * was a parent, even if renaming failed and the script stayed unchanged.
     */
    public boolean substitute(ICanvasObject a, ICanvasObject b) throws ParentException {
        boolean substituted = false;
        if (parents.contains(a)) {
            ScriptExpression expression = scriptingContext.getScriptSource();
            Map uids = Collections.singletonMap(a.getUid(), b.getUid());
            // try to substitute name inside this expression
            try {
                expression = expression.replaceNames(uids);
                setExpression(expression);
            } catch (ExpressionException e) {
                // unable to substitute uid
                // so it doesn't represent original object but
                // named so, name conflic will occur while re-attach dependency
            }
            substituted = true;
        }
        return substituted;
    }

    /** {@inheritDoc} */
    public void setParent(int i, ICanvasObject parent) throws ParentException {
        // Renames the uid of parent i to the new parent's uid inside the script. The list itself
        // is rebuilt later from detection, because setExpression marks it dirty. Uses the list
        // without refreshing it.
        if (parents.size() > i) {
            ScriptExpression expression = scriptingContext.getScriptSource();
            Map uids = Collections
                    .singletonMap(((ICanvasObject)parents.get(i)).getUid(),
                            parent.getUid());
            try {
                expression = expression.replaceNames(uids);
                setExpression(expression);
            } catch (ExpressionException e) {
                // unable to substitute uid
                // so it doesn't represent original object but
                // named so, name conflic will occur while re-attach dependency
                throw new ParentException(e);
            }
        } else {
            throw new ArrayIndexOutOfBoundsException("" + parents.size()
                    + " parents exists, but " + i + " was asked to replace");
        }
    }

    /** {@inheritDoc} */
    public void attach(ICanvasObject target) {
        // Order matters. The target is set before the context is named from its uid, for example
        // uid "P1" and property "x" give "P1[x]". The scope object is set before reparse so that
        // parsing sees this instance. dirty is set last so parents follow the new parse.
        this.target = target;
        this.scriptingContext.setName(target.getUid() + "[" + propertyName + "]");

        this.scriptingContext.setScopeObject(this);
        this.scriptingContext.addChangeListener(scriptChangeListener);
        // re-parse again, as scope object was changed
        scriptingContext.reparse();
        dirty = true;
    }

    /** {@inheritDoc} */
    public void detach() {
        // Unregisters from the context and from every parent, but keeps the parents list itself.
        this.scriptingContext.detach();
        this.scriptingContext.removeChangeListener(scriptChangeListener);
        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            ICanvasObject obj = (ICanvasObject)iterator.next();
            obj.removeStateChangeListener(this);
        }
        target = null;
    }

    public String getTypeID() {
        return "property-expression";
    }

    public void save(DataWriter xw) throws DataException {
        xw.createNode("property").putString(propertyName);
        xw.createNode("expression").put(scriptingContext.getScriptSource());
        // save names map to be sure the mapping between name and objects not
        // broken after loading
        refreshIfDirty();
        // The initial capacity is parents.size()*2/3, so 3 parents give 2; the map grows as
        // needed.
        Map parentsMap = new HashMap(parents.size() * 2 / 3);
        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            ICanvasObject obj = (ICanvasObject)iterator.next();
            parentsMap.put(obj.getUid(), obj);
        }
        xw.createNode("parents-map").put(parentsMap);
    }

    /**
     * Called by getParents, getParentType, validate, isDepends, isParentsValid and save.
     */
    private void refreshIfDirty() {
        if (dirty) {
            refreshParents();
            dirty = false;
        }
    }

    private void refreshParents() {
        // re-analyze dependencies
        setParents(scriptingContext.getDetectedDependencies().values());
    }

    /**
     * Unregisters from all old parents before registering on the new ones, so a parent kept across
     * a refresh is removed and then added again.
     */
    private void setParents(Collection detectedParents) {
        clearParents();
        for (Iterator iterator = detectedParents.iterator(); iterator.hasNext();) {
            ICanvasObject dep = (ICanvasObject)iterator.next();
            addParent(dep);
        }
    }

    private void clearParents() {
        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            ICanvasObject parent = (ICanvasObject)iterator.next();
            parent.removeStateChangeListener(this);
        }
        parents.clear();
    }

    private void addParent(ICanvasObject parent) {
        // The comparison is by identity; excluding the target keeps it from listening to itself.
        if (parent != getTarget()) {
            // parent shouldn't be myself!!!
            parents.add(parent);
            parent.addStateChangeListener(this);
        }
    }

    /**
     * Invalidates the target first, then renames oldUid to newUid in the script when they differ.
     * If renaming fails, the script is left as it was.
     */
    public void objectUidChanged(ICanvasObject obj, String oldUid, String newUid) {
        getTarget().invalidate();
        if (!oldUid.equals(newUid)) {
            ScriptExpression expression = getExpression();
            try {
                expression = expression.replaceNames(Collections.singletonMap(oldUid, newUid));
                setExpression(expression);
            } catch (ExpressionException e) {
                // unable to substitute uid
                // so it doesn't represent original object but
                // named so, name conflic will occur while re-attach dependency
            }
        }
    }

    /**
     * The empty body never vetoes, so every uid change is accepted.
     */
    public void objectUidChanging(ICanvasObject obj, String oldUid, String newUid) {
    }

    /**
     * Any change in a parent's hierarchy or attributes marks the target invalid.
     */
    public void hierarchyChanged(ICanvasObject obj) {
        getTarget().invalidate();
    }

    public void objectChanged(ICanvasObject obj) {
        getTarget().invalidate();
    }
}
