package rus.sketchpad.global;

import java.util.Collection;
import java.util.List;

import javax.swing.event.ChangeListener;

import rus.sketchpad.model.ICanvasObject;

/**
 * The selected objects of a sheet, in selection order; fires a ChangeEvent on every change.
 */
public interface ISelection {
    List list();

    boolean empty();

    boolean contains(Object object);

    void add(ICanvasObject object);

    void add(Collection objects);

    void remove(ICanvasObject object);

    /** Makes object the only selected one. */
    void replaceWith(ICanvasObject object);

    void clear();

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
