package rus.sketchpad.gui.components;

import java.awt.Component;

/**
 * An entry of a list of pages: the page's name, shown, and the page.
 */
public class PageItem {
    private final String name;
    private final Component value;

    public PageItem(String name, Component value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The page component, as handed to the constructor.
     */
    public Object getValue() {
        return value;
    }

    /**
     * The list shows the entry by this name.
     */
    public String toString() {
        return name;
    }
}
