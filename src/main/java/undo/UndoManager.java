package undo;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEdit;

import rus.sketchpad.helpers.ChangeListenerList;

/**
 * The undo history of a sheet; each committed transaction is one step.
 */
public class UndoManager extends javax.swing.undo.UndoManager {
    /**
     * Transactions with uncommitted edits. UndoTransaction has no equals, so each one is counted
     * by identity.
     */
    private final Set inProgress = new HashSet();
    private final ChangeListenerList listeners = new ChangeListenerList(3);

    /**
     * Opens a transaction; the owner (the tool or command using it, or a flag) is not kept.
     */
    public UndoTransaction beginTransaction(Object owner) {
        return new UndoTransaction(this);
    }

    /** Forgets the transaction's uncommitted edits, so they no longer make this manager busy. */
    public void removeTransaction(UndoTransaction transaction) {
        inProgress.remove(transaction);
    }

    /** True while some transaction holds uncommitted edits (not CompoundEdit's flag). */
    public boolean isInProgress() {
        return !inProgress.isEmpty();
    }

    void setInProgress(UndoTransaction transaction, boolean busy) {
        if (busy) {
            inProgress.add(transaction);
        } else {
            inProgress.remove(transaction);
        }
    }

    /**
     * Listeners hear of every addEdit, even when super refuses the edit and returns false.
     */
    public boolean addEdit(UndoableEdit edit) {
        boolean added = super.addEdit(edit);
        fireChange();
        return added;
    }

    /**
     * super.undo() throws CannotUndoException when nothing can be undone, and then listeners are
     * not told.
     */
    public void undo() {
        super.undo();
        fireChange();
    }

    public void redo() {
        super.redo();
        fireChange();
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChange() {
        listeners.fireStateChanged(new ChangeEvent(this));
    }
}
