/*
 * Keeps a group's macros and subgroups in two ordered lists that the getters hand out as they are,
 * so callers can change a group's contents without going through its methods.
 */
package macros;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of macros and of subgroups.
 */
public class MacroGroup {
    private final String name;
    private final List macros = new ArrayList();
    private final List groups = new ArrayList();

    public MacroGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getMacros() {
        return macros;
    }

    public List getGroups() {
        return groups;
    }

    /** A macro already in the group is not added again. */
    public void addMacro(Macro macro) {
        // contains compares with equals, which Macro does not override, so two Macro objects
        // wrapping the same element are both kept.
        if (!macros.contains(macro)) {
            macros.add(macro);
        }
    }

    /**
     * Unlike addMacro, this skips the duplicate check; an index outside 0..size throws
     * IndexOutOfBoundsException.
     */
    public void insertMacro(Macro macro, int index) {
        macros.add(index, macro);
    }

    public void removeMacro(Macro macro) {
        macros.remove(macro);
    }

    public void removeMacroAt(int index) {
        macros.remove(index);
    }

    public void addGroup(MacroGroup group) {
        groups.add(group);
    }

    public void removeGroup(MacroGroup group) {
        groups.remove(group);
    }

    public void clear() {
        macros.clear();
        groups.clear();
    }

    public String toString() {
        return name;
    }
}
