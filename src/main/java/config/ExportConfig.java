package config;

import java.io.IOException;
import java.util.Iterator;

import commandtree.CommandInfo;
import commandtree.CommandNode;
import macros.Macro;
import macros.MacroGroup;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.global.Workbook;
import xml.XmlElement;
import xml.XmlException;
import xmlio.XmlReader;

/**
 * What the export settings edit, as trees of command nodes and macro groups. The base menu node is
 * the tree of all commands: the program's menus, the macro group and its tool bars. The tool bars
 * node is the working copy of the exported layout: the tool bars, then the menu bar (the menu
 * node), taken from the workbook's last export or else from the program's layout, which the
 * default tool bars node holds. The exported macros are a copy of the workbook's.
 */
public class ExportConfig {
    /**
     * Resolved once, when the class loads.
     */
    public static final String ALL_COMMANDS_ROOT_NAME = SketchpadResources.getString("gui.dialogs.exportasapplet.all-commands");
    public static final String SELECTED_COMMANDS_ROOT_NAME = SketchpadResources.getString("gui.dialogs.exportasapplet.selected-commands");
    private static final String DEFINITIONS = "/rus/sketchpad/gui/commands-definition.xml";
    private static final String LAYOUT = "/rus/sketchpad/gui/commands-layout.applet.xml";
    private static final String MENU_ID = "main-menu";
    private static final String MACRO_GROUP_ID = "macro-group";
    // the tool bars the main window shows
    private static final String[] TOOLBAR_IDS = {"toolbar", "construct-toolbar"};

    private final XmlElement definitions;
    private final CommandsConfig baseConfig;
    private final CommandNode baseMenuNode;
    private final CommandNode baseToolbarsNode;
    private final CommandNode defaultToolbarsNode;
    private final CommandNode toolbarsNode;
    private final CommandNode menuNode;
    private final MacroGroup availableMacros;
    private final MacroGroup exportMacros;

    public ExportConfig(Workbook workbook) throws IOException, XmlException {
        definitions = read(DEFINITIONS);
        baseConfig = new CommandsConfig(definitions, read(LAYOUT));

        baseToolbarsNode = CommandNode.create(new CommandInfo(
                SketchpadResources.getString("gui.dialogs.exportasapplet.toolbars"), false, null));
        for (int i = 0; i < TOOLBAR_IDS.length; i++) {
            // The program's layout must hold each of these groups. A missing one yields a null
            // child.
            baseToolbarsNode.addChild(baseConfig.buildGroupNode(TOOLBAR_IDS[i]));
        }
        baseMenuNode = baseConfig.buildGroupNode(MENU_ID);
        // Both go under the menu as groups, so the all-commands tree shows the macro group and the
        // tool bars beside the menus.
        baseMenuNode.addChild(baseConfig.buildGroupNode(MACRO_GROUP_ID));
        baseMenuNode.addChild(baseToolbarsNode);

        // Built separately from toolbarsNode, so editing the working copy leaves the default
        // intact for restoring.
        defaultToolbarsNode = buildBars(baseConfig);
        XmlElement exported = workbook.getCommandsElement();
        // An exported layout is read with the program's definitions. Commands those definitions
        // lack drop out of the working copy.
        toolbarsNode = exported == null ? buildBars(baseConfig) : buildBars(new CommandsConfig(definitions, exported));
        // buildBars adds the menu bar after the tool bars, so it is the last child.
        menuNode = (CommandNode) toolbarsNode.getLastChild();

        availableMacros = workbook.getMacroLibrary().getGroup();
        exportMacros = new MacroGroup(SketchpadResources.getString("macros.exported"));
        MacroGroup local = workbook.getMacroLibrary().getLocalGroup();
        // With no local group, the exported macros start empty.
        if (local != null) {
            for (Iterator i = local.getMacros().iterator(); i.hasNext();) {
                exportMacros.addMacro((Macro) i.next());
            }
        }
    }

    private static CommandNode buildBars(CommandsConfig config) {
        CommandNode bars = CommandNode.create(new CommandInfo(SELECTED_COMMANDS_ROOT_NAME, false, null));
        for (int i = 0; i < TOOLBAR_IDS.length; i++) {
            bars.addChild(config.buildGroupNode(TOOLBAR_IDS[i]));
        }
        bars.addChild(config.buildGroupNode(MENU_ID));
        return bars;
    }

    private static XmlElement read(String name) throws IOException, XmlException {
        return new XmlReader().read(ExportConfig.class.getResource(name)).getRootElement();
    }

    /** The program's layout with its command definitions. */
    public CommandsConfig getBaseConfig() {
        return baseConfig;
    }

    /** A fresh copy of the program's layout, for one export to take its groups from. */
    public CommandsConfig getNestedConfig() {
        try {
            // Read afresh on every call, so each export gets a config of its own. Read failures
            // become unchecked exceptions.
            return new CommandsConfig(definitions, read(LAYOUT));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + LAYOUT, e);
        }
    }

    public CommandNode getBaseMenuNode() {
        return baseMenuNode;
    }

    public CommandNode getBaseToolbarsNode() {
        return baseToolbarsNode;
    }

    public CommandNode getMenuNode() {
        return menuNode;
    }

    public CommandNode getToolbarsNode() {
        return toolbarsNode;
    }

    public CommandNode getDefaultToolbarsNode() {
        return defaultToolbarsNode;
    }

    public MacroGroup getAvaliableMacros() {
        return availableMacros;
    }

    public MacroGroup getExportMacros() {
        return exportMacros;
    }
}
