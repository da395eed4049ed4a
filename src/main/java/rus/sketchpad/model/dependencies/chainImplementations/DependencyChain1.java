/*
 * Propagates a change outward from a source node. A queue handles nodes in order of distance, and
 * each node's CHILD, USED_BY and TSMART edges are read in that order. Each newly reached node
 * whose impersonated object is a DependencyHolder gets hierarchyInvalidated with the original
 * source.
 */
package rus.sketchpad.model.dependencies.chainImplementations;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import rus.sketchpad.model.dependencies.DependencyChain;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyHolder;
import rus.sketchpad.model.dependencies.DependencyRegistry;

/**
 * Breadth-first walk along the CHILD, USED_BY and TSMART edges; every node reached, directly or
 * further down, is told once, so cycles end.
 */
public class DependencyChain1 implements DependencyChain {
    private static final DependencyChange[] DOWNSTREAM = {
        DependencyChange.CHILD, DependencyChange.USED_BY, DependencyChange.TSMART };

    public void fireChange(DependencyRegistry source, DependencyChange change) {
        Set reached = new HashSet();
        // The source is marked first, so a cycle leading back to it does not notify it.
        reached.add(source);
        LinkedList queue = new LinkedList(reached);
        while (!queue.isEmpty()) {
            DependencyRegistry node = (DependencyRegistry) queue.removeFirst();
            for (int k = 0; k < DOWNSTREAM.length; k++) {
                for (Iterator i = node.getDependencies(DOWNSTREAM[k]).iterator(); i.hasNext();) {
                    DependencyRegistry next = (DependencyRegistry) i.next();
                    if (!reached.add(next)) continue;
                    queue.add(next);
                    // The node is queued before the call, so edges its handler adds are read when
                    // it is dequeued; nodes whose object is not a holder are still walked through.
                    if (next.getImpersonatedObject() instanceof DependencyHolder)
                        ((DependencyHolder) next.getImpersonatedObject()).hierarchyInvalidated(change, source);
                }
            }
        }
    }
}
