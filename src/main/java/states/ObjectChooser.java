package states;

import filters.TypeFilter;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.FsmEvents;

/**
 * The step that picks an object of one type: it pushes the object (and the click point) and fires
 * FsmEvents.CHOSEN.
 */
public class ObjectChooser extends SingleFilterSelectionTool {
    public ObjectChooser(String name, String description, String hint, Class type) {
        // Only objects that pass the type filter can be picked. CHOSEN is fired once one is
        // picked.
        super(name, description, hint, new TypeFilter(type), FsmEvents.CHOSEN);
    }
}
