package undo;

import javax.swing.UIManager;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * An undo transaction. Its edits are applied when made; commit turns the ones since the last
 * commit into one undo step, rollback undoes them. It can be used again after either.
 */
public class UndoTransaction {
    private final UndoManager manager;
    private Step pending;
    private String description;

    UndoTransaction(UndoManager manager) {
        this.manager = manager;
    }

    public void add(UndoableEdit edit) {
        // The first edit after a commit or rollback opens a new step and marks the manager busy.
        // Later edits join that step.
        if (pending == null) {
            pending = new Step();
            manager.setInProgress(this, true);
        }
        pending.addEdit(edit);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void commit(String description) {
        setDescription(description);
        commit();
    }

    public void commit() {
        Step step = close();
        // A commit with no edits since the last one adds nothing and keeps the description for the
        // next step.
        if (step != null) {
            // a description names one step, so a later step without one is not named after it
            step.description = description;
            description = null;
            manager.addEdit(step);
        }
    }

    public void rollback() {
        Step step = close();
        if (step != null) {
            // CompoundEdit undoes the step's edits in reverse order. A rolled-back step never
            // reaches the manager's history.
            step.undo();
        }
    }

    private Step close() {
        Step step = pending;
        if (step != null) {
            pending = null;
            manager.setInProgress(this, false);
            // end() must come first: CompoundEdit can't be undone while it is still in progress.
            step.end();
        }
        return step;
    }

    /** One committed step, named by the transaction's description. */
    private static class Step extends CompoundEdit {
        String description;

        public String getUndoPresentationName() {
            return name("AbstractUndoableEdit.undoText");
        }

        public String getRedoPresentationName() {
            return name("AbstractUndoableEdit.redoText");
        }

        private String name(String key) {
            // This is the UIManager's undo or redo text, then a space and the description; with no
            // description, only the text.
            return UIManager.getString(key) + (description == null ? "" : " " + description);
        }
    }
}
