/*
 * Forwards every Collection operation, plus equals, hashCode and toString, to one wrapped
 * collection, so subclasses override only the calls they need to change. The wrapped collection is
 * set by the one-argument constructor or, with the no-argument constructor, left null for a
 * subclass to assign before use.
 */
package wrappers;

import java.util.Collection;
import java.util.Iterator;

/**
 * collection wrapper for delegation.
 */
public abstract class CollectionWrapper implements Collection {

    /**
     * Results, iterators and exceptions come from this collection unchanged, and a removal through
     * iterator() changes it directly.
     */
    protected Collection delegate;
    protected CollectionWrapper(){    
    }
    protected CollectionWrapper(Collection d){
        // Null is rejected here so the forwarding methods can call the delegate without checks.
        if (d==null){
            throw new IllegalArgumentException("Collection must not be null");
        }
        delegate=d;
    } 
    
    protected Collection getCollection(){
       return delegate;
    }
    /*-------------------------------------------------------*\
     |                        java.util.Collection           
    \*-------------------------------------------------------*/ 
    public boolean add(Object o) {         
        return delegate.add(o);
    }

    public boolean addAll(Collection collection) {
        return delegate.addAll(collection);
    }

    public void clear() {
        delegate.clear();
    }

    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    public boolean isEmpty() {     
        return delegate.isEmpty();
    }

    public Iterator iterator() {
        return delegate.iterator();
    }

    public boolean remove(Object o) {        
     return delegate.remove(o);
    }

    public int size() {        
        return delegate.size();
    }

    public Object[] toArray() {        
        return delegate.toArray();
    }

    public Object[] toArray(Object[] objects) {        
        return delegate.toArray(objects);
    }

    public boolean containsAll(Collection collection) {        
        return delegate.containsAll(collection);
    }

    public boolean removeAll(Collection collection) {        
        return delegate.removeAll(collection);
    }

    public boolean retainAll(Collection collection) {            
        return delegate.retainAll(collection);
    }       
    
    @Override
    public boolean equals(Object obj) {            
        // Identity is checked first; otherwise equality is whatever the wrapped collection says,
        // so a wrapper equals a plain collection with the same contents whenever the delegate
        // does.
        if (obj==this){
            return true;
        }
        return delegate.equals(obj);
    }
    
    @Override
    public int hashCode() {            
        // Taken from the delegate to stay consistent with equals.
        return delegate.hashCode();
    }

    /*-------------------------------------------------------*\
     |                               Misc
    \*-------------------------------------------------------*/

    @Override
    public String toString() {
        return delegate.toString();
    }
}
