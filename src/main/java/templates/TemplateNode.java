package templates;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the function templates: a group (its items are the functions) or one function, with
 * the name written in a formula and the caption the lists show.
 */
public class TemplateNode {
    private final String name;
    private final String caption;
    /**
     * This is a raw, mutable list that the parser fills while building the tree. A node read from
     * an element without children keeps it empty.
     */
    private final List items = new ArrayList();

    public TemplateNode(String name, String caption) {
        this.name = name;
        this.caption = caption;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    /** The child nodes, in the order of the templates file. */
    public List getItems() {
        return items;
    }

    /**
     * Lists that render nodes through toString show the caption.
     */
    public String toString() {
        return caption;
    }
}
