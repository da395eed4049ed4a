/*
 * Static helpers over canvas objects, with no state of their own. Frame objects are gathered
 * depth-first through subframes. Objects are ordered so that every dependent found through parents
 * (and optionally owners) comes before its ancestor. A move becomes a map of per-object vectors:
 * it is spread from the moved objects to their glue parents, and redundant entries are then
 * dropped. Other helpers filter and visit collections, ask the workbook mode settings for
 * permissions, make uids and labels unique against a sheet, and grow the sheet's logical bounds to
 * take in visible points and components.
 */
package rus.sketchpad.model;

import undo.CanvasObjectEdit;
import undo.UndoTransaction;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import filters.ObjectFilter;
import labels.LabelGenerator;
import labels.StandardLabelGenerator;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.ViewUtils;
import visitor.ObjectVisitor;

public final class CanvasObjectUtils
{

    /**
     * The class cannot be instantiated; every member is static.
     */
    private CanvasObjectUtils() {}

    /**
     * Возвращает список всех объектов во фрейме в том числе и находящихся в подфреймах
     * @param f фрейм
     * @return объекты фрейма
     */
    public static List getAllObjects(IFrame f)
    {
        // With no subframes, the list from getObjects() is returned as it is. Otherwise a new list
        // holds this frame's objects followed by each subframe's objects, with subframes walked
        // depth-first in their list order.
        List subframes = f.getFrames();
        List frameobjects = f.getObjects();
        if(subframes.isEmpty()) return frameobjects;

        List answer = new ArrayList(2 * frameobjects.size());
        answer.addAll(frameobjects);
        for(Iterator i = subframes.iterator(); i.hasNext();)
            collectFrameObjects((IFrame)i.next(), answer);
        return answer;
    }

    /**
     * Appends f's own objects before recursing, so a frame's objects come before those of its
     * subframes in answer.
     */
    public static void collectFrameObjects(IFrame f, List answer)
    {
        List subframes = f.getFrames();
       answer.addAll(f.getObjects());
        if(!subframes.isEmpty())
        {
            for(Iterator i = subframes.iterator(); i.hasNext();)
                collectFrameObjects((IFrame)i.next(), answer);

        }
    }

    /**
     * Возвращает топологически упорядоченный список зависимых объектов
     *
     * Объекты в списке objects группируются с объектами-зависимыми от
     * них (как прямо, так и косвенно). Объекты-зависимые,
     * располагаются раньше объектов-предков.
     * @param objects список объектов для которых ищем зависимых
     * @param reference2search список объектов среди которых ищем зависимых
     * @return упорядоченный список зависимых объектов
     */
    public static List topologicalOrder(List objects, List reference2search)
    {
        // Only parent links count as dependency here; owner links are ignored.
        return topologicalOrderWith(objects, reference2search, false);
    }

    public static List topologicalOrderWith(List objects, List reference2search, boolean useOwner)
    {
        return collectDependentsOrdered(objects, reference2search, useOwner);
    }

    /** Типа R. Tarjan */
    public static List collectDependentsOrdered(List objects, List _objects2search, boolean useOwner)
    {
        // Depth-first post-order: an object is appended only after all its dependents. If A is
        // parent of B and B is parent of C, starting from A gives [C, B, A]. The visited set is
        // shared across the loop, so an object reached from several roots is added once.
        List answer = new ArrayList(2*objects.size());
        Set visited = new HashSet(2*objects.size());
        for(Iterator i = objects.iterator(); i.hasNext();) visitDependents((ICanvasObject)i.next(), _objects2search, answer, visited, useOwner);
        return answer;
    }

    private static void visitDependents(ICanvasObject obj, List _objects2search, List answer, Set visited, boolean useOwner)
    {
        // An object is marked visited only after it and its dependents are appended, so a later
        // path to it returns here without adding it again.
        if(visited.contains(obj)) return;
        List dependents = findChildren(obj, _objects2search, useOwner);
        for(Iterator i = dependents.iterator(); i.hasNext();) visitDependents((ICanvasObject)i.next(), _objects2search, answer, visited, useOwner);
        answer.add(obj);
        visited.add(obj);
    }

    public static List findChildren(ICanvasObject p, List objects, boolean useOwner)
    {
        // Scans the whole list on each call, so ordering n objects against m candidates costs
        // about n times m parent lookups. An object that matches both by parent and by owner is
        // added once, because of the else-if.
        List children = new ArrayList(10);
        for(Iterator i = objects.iterator(); i.hasNext();)
        {
            ICanvasObject obj = (ICanvasObject)i.next();
            if(obj.getParents().contains(p))
                children.add(obj);
            else if(useOwner && (obj.getOwner() == p)) children.add(obj);
        }
        return children;
    }

    public static UndoTransaction beginUndoAction(ISheet s, IFrame f, ICanvasObject answer, String description)
    {
        // The transaction is opened with the edit for answer in frame f and the given description,
        // and is returned still open; nothing in this method ends it.
        UndoTransaction transaction = s.getUndoManager().beginTransaction(false);
        transaction.add(new CanvasObjectEdit(f, answer));
        transaction.setDescription(description);
        return transaction;
    }

    public static void computeMovements(Collection movedObjects, Map m,ISheet sheet, Vector2D vector)
    {
        // Seeds m with the full vector for every movable object in movedObjects; objects that are
        // not movable get no entry.
        for(Iterator i = movedObjects.iterator(); i.hasNext();)
        {
            ICanvasObject co = (ICanvasObject)i.next();
            if(isMovable(co, sheet)) m.put(co, vector);
        }
        // Spreads the move to glue parents, which can also add entries for objects that are not
        // movable themselves.
        propagateMovement(movedObjects, m, sheet, vector);
        // Iterates over a copy so that entries can be removed from m inside the loop.
        Map copy = new HashMap(m);
        for(Iterator i = copy.keySet().iterator(); i.hasNext();)
        {
            ICanvasObject moved = (ICanvasObject)i.next();
            // Objects that cannot move directly are dropped from the result, even if propagation
            // gave them a vector.
            if(!moved.isDirectlyMovable()) { m.remove(moved); continue;}
            IGlue glue = moved.getGlue();
            List movedParents = glue.getParents();
            if(!glue.getParents().isEmpty())
            {
                int count = movedParents.size();
                for(int k = 0; k < count; k++)
                {
                    Vector2D parentMove = (Vector2D)m.get(movedParents.get(k));
                    Vector2D transferred = glue.transferMovement(k, vector);
                    // A glued object is dropped when one of its parents already moves by the full
                    // vector and the glue carries that same full vector through to it. Note that
                    // the transfer is computed from the original vector, not from the object's own
                    // entry in m.
                    if(vector.equals(parentMove) && parentMove.equals(transferred))
                        m.remove(moved);
                }

            }
        }
    }


    /**
     * Spreads movement up glue links one level at a time. Each valid, movable object in collection
     * takes its own vector from map, transforms it with transferMovement for each parent index j,
     * and hands the result to that parent. Parents touched in this round form the next round's
     * collection, and recursion stops when a round touches none.
     */
    private static void propagateMovement(Collection collection, Map map, ISheet sheet, Vector2D vector2d)
    {
        if(collection.isEmpty())
            return;
        Set set = new HashSet();
        for(Iterator iterator = collection.iterator(); iterator.hasNext();)
        {
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            // An invalid or non-movable object keeps any vector it was given but passes nothing on
            // to its parents.
            if(!canvasobject.isValid() || !isMovable(canvasobject, sheet))
                continue;
            IGlue glue = canvasobject.getGlue();
            List parents = glue.getParents();
            int count = parents.size();
            for(int j = 0; j < count; j++)
            {
                ICanvasObject parent = (ICanvasObject)parents.get(j);
                Vector2D transferred = glue.transferMovement(j, (Vector2D)map.get(canvasobject));
                Vector2D existing = (Vector2D)map.get(parent);
                // A parent that already holds an equal vector is left alone and is not queued
                // again; this is what lets the recursion end.
                if(existing != null && !existing.equals(transferred))
                {
                    // родитель получает разные смещения - двигаем его на исходный вектор
                    map.put(parent, vector2d);
                    set.add(parent);
                }
                else if(existing == null)
                {
                    map.put(parent, transferred);
                    set.add(parent);
                }
            }
        }
        propagateMovement(set, map, sheet, vector2d);
    }

    public static void retainMatching(Collection collection, ObjectFilter v)
    {
        // Removes in place through the iterator, so the collection must support Iterator.remove.
        // Kept objects stay in their order.
        for(Iterator iterator = collection.iterator(); iterator.hasNext();)
        {
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            if(!v.evaluate(canvasobject))
                iterator.remove();
        }

    }

    public static List filter(Collection collection, ObjectFilter v)
    {
        // Builds a new list of the objects the filter accepts, in iteration order, and leaves
        // collection untouched.
        List arraylist = new ArrayList(10);
        Iterator iterator = collection.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            if(v.evaluate(canvasobject))
                arraylist.add(canvasobject);
        } while(true);
        return arraylist;
    }

    public static void forEachObject(Collection collection, ObjectVisitor visitor)
    {
        ICanvasObject canvasobject;
        // The visitor is called in the loop's update step, right after each object is fetched, so
        // each object is visited once in iteration order.
        for(Iterator iterator = collection.iterator(); iterator.hasNext(); visitor.visit(canvasobject))
            canvasobject = (ICanvasObject)iterator.next();

    }

    public static void forEachFrameObject(IFrame iframe, ObjectVisitor visitor)
    {
        forEachObject(iframe.getObjects(), visitor);
    }


    public static int minZOrder(Collection collection)
    {
        // An empty collection yields Integer.MAX_VALUE.
        int i = Integer.MAX_VALUE;
        Iterator iterator = collection.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            if(canvasobject.getZOrder() < i)
                i = canvasobject.getZOrder();
        } while(true);
        return i;
    }

    /**
     * This check and the next four hold no logic of their own; each one asks the sheet's workbook
     * mode settings.
     */
    public static boolean isEditable(ICanvasObject obj, ISheet s)
    {
        return s.getWorkbook().getModeSettings().canEdit(obj);
    }

    public static boolean isSelectable(ICanvasObject obj, ISheet s)
    {
        return s.getWorkbook().getModeSettings().canSelect(obj);
    }

    public static boolean isMovable(ICanvasObject obj, ISheet s)
    {
        return s.getWorkbook().getModeSettings().canMove(obj);
    }

    public static boolean isRemovable(ICanvasObject obj, ISheet s)
    {
        return s.getWorkbook().getModeSettings().canRemove(obj);
    }

    public static boolean isEditorMode(ISheet s)
    {
        return s.getWorkbook().getModeSettings().isEditorMode();
    }

    public static void assignUniqueUids(List list, IUIDChecker iuidchecker)
    {
        // set collects the uid finally given to each earlier object of list (added in the loop's
        // update step), so two objects of list that share a uid cannot both keep it.
        Set set = new HashSet((list.size() * 3) / 2);
        boolean flag = true;
        String uid;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); set.add(uid))
        {
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            flag = true;
            uid = canvasobject.getUid();
            do
            {
                do
                {
                    // An object keeps its current uid when neither an earlier object of this list
                    // nor the checker claims it; otherwise new uids are generated until one is
                    // free.
                    if(!set.contains(uid) && !iuidchecker.isUidOccuped(uid))
                        break;
                    uid = canvasobject.getFactory().generateUid(iuidchecker);
                    flag = true;
                } while(true);
                try
                {
                    canvasobject.setUid(uid);
                    flag = false;
                }
                catch(PropertyVetoException propertyvetoexception)
                {
                    // A vetoed uid is replaced, and the outer loop checks the new one for
                    // collisions again before retrying setUid.
                    uid = canvasobject.getFactory().generateUid(iuidchecker);
                    flag = true;
                }
            } while(flag);
        }

    }

    public static void assignUniqueLabels(List list, ISheet s)
    {
        // The taken set is built from the sheet's normalized labels before any object of list is
        // handled. A label then counts as free only if no sheet object and no earlier object of
        // list holds it in normalized form.
        List sheetObjects = s.getObjects();
        Set set = new HashSet(sheetObjects.size() * 2);
        LabelGenerator generator = null;
        for(Iterator iterator = sheetObjects.iterator(); iterator.hasNext();)
        {
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            if(!(canvasobject instanceof ILabelable))
                continue;
            ILabelable ilabelable = (ILabelable)canvasobject;
            set.add(ViewUtils.normalizeLabel(ilabelable.getLabel()));
        }

        for(Iterator it = list.iterator(); it.hasNext();)
        {
            ICanvasObject co = (ICanvasObject)it.next();
            if(co instanceof ILabelable)
            {
                ILabelable labelable = (ILabelable)co;
                ILabelableFactory ilabelablefactory = (ILabelableFactory)labelable.getFactory();
                // The generator is reset only when this factory's generator differs from the
                // previous object's. Consecutive objects that share a generator therefore continue
                // one sequence instead of restarting it.
                if(ilabelablefactory.getLabelGenerator() != generator)
                {
                    generator = ilabelablefactory.getLabelGenerator();
                    generator.reset();
                }
                String label = labelable.getLabel();
                String candidate;
                // The object's own label is tried first, then generator labels in turn. An object
                // with an empty label is skipped and keeps it.
                for(candidate = label; label.length() > 0; candidate = generator.nextLabel())
                {
                    String key = ViewUtils.normalizeLabel(candidate);
                    if(!set.contains(key))
                    {
                        set.add(key);
                        labelable.setLabel(candidate);
                        break;
                    }
                }

            }
        }

    }

    public static String generateLabel(ISheet s, ILabelable l)
    {
        // Point objects draw from POINT_LABELS; every other labelable draws from DEFAULT_LABELS.
        StandardLabelGenerator generator = (l instanceof IPointObject) ? StandardLabelGenerator.POINT_LABELS : StandardLabelGenerator.DEFAULT_LABELS;
        return generateLabelWith(s, generator, l);
    }

    public static String generateLabelWith(ISheet s, LabelGenerator generator, ILabelable l)
    {
        // Resetting first makes each call start the generator's sequence from its beginning, so
        // the first free candidate in that order is returned.
        generator.reset();
        List list = s.getObjects();
        Set set = new HashSet(list.size() * 2);
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            if(canvasobject instanceof ILabelable)
                set.add(ViewUtils.normalizeLabel(((ILabelable)canvasobject).getLabel()));
        }

        // The label of l is freed so l may keep it.
        set.remove(ViewUtils.normalizeLabel(l.getLabel()));
        do
        {
            String candidate = generator.nextLabel();
            if(!set.contains(ViewUtils.normalizeLabel(candidate)))
                return candidate;
        } while(true);
    }
    public static String nextFreeLabel(String s, ISheet sheet)
    {
        List list = sheet.getObjects();
        Set set = new HashSet(list.size() * 2);
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            ICanvasObject canvasobject = (ICanvasObject)iterator.next();
            if(canvasobject instanceof ILabelable)
                set.add(ViewUtils.normalizeLabel(((ILabelable)canvasobject).getLabel()));
        }

        do
        {
            // s itself is returned when its normalized form is free. Otherwise the next candidate
            // is built from s through parseLabel, formatLabel and POINT_LABELS.makeLabel, and is
            // checked in turn.
            if(!set.contains(ViewUtils.normalizeLabel(s)))
                return s;
            String base = ViewUtils.formatLabel(ViewUtils.parseLabel(s));
            s = StandardLabelGenerator.POINT_LABELS.makeLabel(base);
        } while(true);
    }

    public static void expandBoundsToObjects(ISheet s, SketchCanvas c)
    {
        // vp0 records the viewport centre in model coordinates before the bounds change, so the
        // same spot can be centred again afterwards.
        Rectangle2D r0 = s.getLogicalCanvasBounds();
        java.awt.geom.Point2D p0 = c.getViewportCenter();
        rus.sketchpad.view.CanvasSpace cs =  s.getRootFrame().getSpace();
        Vector2D vp0 = cs.toVector((int)p0.getX(), (int)p0.getY());
        for(java.util.Iterator i = s.getObjects().iterator(); i.hasNext();)
        {
            ICanvasObject co = (ICanvasObject)i.next();
            // Only valid, visible point and component objects count; a point uses its vector and a
            // component uses its origin.
            if(!co.isValid() || !(co.getVisibility().isVisible())) continue;
            if(!(co instanceof IPointObject || co instanceof IComponentObject)) continue;
            if(co instanceof IPointObject)
            {
                IPointObject point = (IPointObject)co;
                Vector2D position = point.getVector();
                if(!r0.contains(position.x, position.y))
                {
                    // r0 grows only while both of its sides are at most 1000 units. Once either
                    // side exceeds that, later objects outside r0 no longer extend it.
                    if(r0.getWidth() <= 1000.0d && r0.getHeight() <= 1000.0d)
                    {
                        r0.add(position.x, position.y);
                        rus.sketchpad.helpers.GeometryUtils.expand(r0, 0.5d);
                    }
                }
            }
            else if (co instanceof IComponentObject)
            {
                IComponentObject comp = (IComponentObject)co;
                Vector2D pos = comp.getOrigin();
                if(!r0.contains(pos.x, pos.y))
                {
                    if(r0.getWidth() <= 1000.0d && r0.getHeight() <= 1000.0d)
                    {
                        r0.add(pos.x, pos.y);
                        rus.sketchpad.helpers.GeometryUtils.expand(r0, 0.5d);
                    }
                }
            }
        }
        // Bounds are written and the viewport moved only when r0 differs from the space's frame.
        // vp0 is mapped back to a screen point after the new bounds are set, and the viewport is
        // recentred there later on the Swing event thread.
        if(!cs.getFrame().equals(r0))
        {
            s.setLogicalCanvasBounds(r0);
            Point2D p1 = cs.toScreenPoint(vp0);
            javax.swing.SwingUtilities.invokeLater(new ViewportCenterTask(c, p1));
        }
    }

    public static IFrame rootFrameOf(ICanvasObject o)
    {
        // Follows owner links up to a frame with no owner. o must have an owner, because f is
        // dereferenced without a check.
        IFrame f = o.getOwner();
        while(f.getOwner() != null)/* корневой фрейм */
            f = f.getOwner();
        return f;
    }

}
