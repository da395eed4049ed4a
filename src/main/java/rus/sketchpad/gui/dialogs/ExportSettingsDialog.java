/*
 * Modal dialog for choosing which commands and macros go into an exported configuration. Each tab
 * pairs a left tree of everything available (the base menu node, the available macro group) with a
 * right tree of the current selection (the toolbars node, the export macro group). Button handlers
 * change the CommandNode and MacroGroup objects taken from the ExportConfig directly, then reload
 * the matching tree model and reselect the changed node. applyChanges turns the selected menu,
 * toolbars and macros into an XML commands element and stores it, with the export macros, in the
 * application's workbook. The SwixML render in buildMainPanel must run before any of the public
 * component fields are used.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import commandtree.CommandInfo;
import commandtree.CommandNode;
import commandtree.CommandTreeHelper;
import config.CommandsConfig;
import config.ExportConfig;
import macros.Macro;
import macros.MacroGroup;
import macrotree.MacroTreeModel;
import rus.sketchpad.control.impl.controllers.ExportAsAppletController;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.view.MessageDialogs;
import xml.XmlElement;

/**
 * buildMainPanel passes getClass() to SwixmlBinder.getStyleResource for rendering. The SwixML
 * engine then assigns the public JTree, JButton, JLabel and JTabbedPane fields below, so they stay
 * null until that render has run.
 */
@StyleResource(path = "/rus/sketchpad/gui/dialogs/ExportSettingsDialog.xml")
public class ExportSettingsDialog extends JDialog {
    private static final Log log = LogFactory.getLog(ExportAsAppletController.class);
    private static final String exportSettingsTitle = SketchpadResources.getString("gui.dialogs.exportasapplet.export-settings");
    private static final String cantAddGroupsHereMessage = SketchpadResources.getString("controllers.export-as-applet.cant-add-groups-here");
    private static final String chooseRenameGroupMessage = SketchpadResources.getString("controllers.export-as-applet.choose-rename-group");
    private static final String cantRenameDefaultGroupsMessage = SketchpadResources.getString("controllers.export-as-applet.cant-rename-default-groups");
    private static final String cantRenameCommandsMessage = SketchpadResources.getString("controllers.export-as-applet.cant-rename-commands");
    private static final String renameGroupTitle = SketchpadResources.getString("controllers.export-as-applet.rename-group");
    private static final String createGroupTitle = SketchpadResources.getString("controllers.export-as-applet.create-group");
    private static final String cantMoveDefaultNodesMessage = SketchpadResources.getString("controllers.export-as-applet.cant-move-default-nodes");
    private static final String cantAddSeparatorMessage = SketchpadResources.getString("controllers.export-as-applet.cant-add-separator");
    private static final String chooseNodeToMoveMessage = SketchpadResources.getString("controllers.export-as-applet.choose-node-to-move");
    /**
     * Written as the classpath icon of every generated run-macro command in writeMacroCommands.
     */
    private static String macroIconPath = "rus/sketchpad/gui/icons/button-macroplay.gif";
    final IApplicationGlobal application;
    final CommandsConfig baseConfig;
    /**
     * applyChanges reads the nested commands config from this field and hides the field behind a
     * local variable of the same name.
     */
    private ExportConfig config;
    /**
     * The constructor points this at the same object as baseMenuNode, renamed for display as the
     * left tree's root.
     */
    private final CommandNode allCommandsRoot;
    private final CommandNode baseMenuNode;
    private final CommandNode baseToolbarsNode;
    /**
     * The constructor points this at the same object as toolbarsNode, renamed for display as the
     * right tree's root. Both names therefore refer to one node in the checks below.
     */
    private final CommandNode selectedCommandsRoot;
    private final CommandNode menuNode;
    private final CommandNode toolbarsNode;
    /**
     * A single instance of each dialog is reused for every rename and every group creation.
     */
    private GroupNameDialog renameDialog;
    private GroupNameDialog createGroupDialog;
    public JTree treeAllCommands;
    public JTree treeSelectedCommands;
    private CommandTreeHelper allCommandsTreeHelper;
    private CommandTreeHelper selectedCommandsTreeHelper;
    /**
     * One listener instance is shared by both command trees, and another by both macro trees.
     */
    private final CommandsSelectionListener commandsSelectionListener = new CommandsSelectionListener(this);
    private final MacrosSelectionListener macrosSelectionListener = new MacrosSelectionListener(this);
    public JLabel lblCommandInfo;
    public JLabel lblMacrosInfo;
    public JComponent fChooserComponent;
    public JTabbedPane tabbedPane;
    public JButton btnAddItem;
    public JButton btnRemoveItem;
    public JButton btnNewItem;
    public JButton btnRenameItem;
    public JButton btnRemoveAll;
    public JButton btnSetDefault;
    public JButton btnAddSeparator;
    public JButton btnMoveUp;
    public JButton btnMoveDown;
    public JButton btnCANCEL;
    public JButton btnHELP;
    public JButton btnOK;
    public JButton btnAddMacro;
    public JButton btnRemoveMacro;
    public JButton btnAddAllMacros;
    public JButton btnRemoveAllMacroses;
    public JTree treeAllMacroses;
    public JTree treeSelectedMacroses;
    public JButton btnMoveMacroUp;
    public JButton btnMoveMacroDown;
    private final MacroTreeModel allMacrosModel;
    private final MacroTreeModel selectedMacrosModel;
    private final MacroGroup availableMacros;
    private final MacroGroup exportMacros;

    private final JButton unusedButtonA = new JButton();
    private final JButton unusedButtonB = new JButton();

    public ExportSettingsDialog(IApplicationGlobal application, ExportConfig config) {
        super(SwixmlBinder.getRootFrame(), exportSettingsTitle, true);

        this.application = application;
        this.config = config;
        this.baseConfig = config.getBaseConfig();

        baseMenuNode = config.getBaseMenuNode();
        baseToolbarsNode = config.getBaseToolbarsNode();
        // setName changes the node that belongs to the config, not a copy, so the config's base
        // menu node keeps the display root name afterwards.
        allCommandsRoot = baseMenuNode;
        allCommandsRoot.getInfo().setName(ExportConfig.ALL_COMMANDS_ROOT_NAME);

        menuNode = config.getMenuNode();
        toolbarsNode = config.getToolbarsNode();
        selectedCommandsRoot = toolbarsNode;
        selectedCommandsRoot.getInfo().setName(ExportConfig.SELECTED_COMMANDS_ROOT_NAME);

        // Must come before the next lines, because the tree and button fields are only assigned by
        // this render.
        buildMainPanel();

        treeAllCommands.setModel(new DefaultTreeModel(allCommandsRoot));
        treeSelectedCommands.setModel(new DefaultTreeModel(selectedCommandsRoot));

        // Starting with each root selected gives the add and create actions a selection to act on
        // as soon as the dialog opens.
        treeAllCommands.setSelectionPath(new TreePath(allCommandsRoot));
        treeSelectedCommands.setSelectionPath(new TreePath(selectedCommandsRoot));

        treeAllCommands.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeSelectedCommands.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        availableMacros = config.getAvaliableMacros();
        exportMacros = config.getExportMacros();
        allMacrosModel = new MacroTreeModel(availableMacros, 1);
        selectedMacrosModel = new MacroTreeModel(exportMacros, 1);
        initMacroTrees();
        // ensureMacroGroup makes a change only when the selected-macro model's root has no macros.
        // It also needs toolbarsNode to have no macro-group entry yet.
        if (exportMacros.getMacros() != null && !exportMacros.getMacros().isEmpty()) {
            ensureMacroGroup();
        }

        btnAddItem.addActionListener(new AddItemListener(this));
        btnSetDefault.addActionListener(new SetDefaultListener(this));
        btnRemoveItem.addActionListener(new RemoveItemListener(this));
        btnRemoveAll.addActionListener(new RemoveAllListener(this));
        btnNewItem.addActionListener(new NewItemListener(this));
        btnCANCEL.addActionListener(new CancelListener(this));
        btnOK.addActionListener(new OkListener(this));
        btnHELP.addActionListener(new HelpListener(this));
        btnRenameItem.addActionListener(new RenameItemListener(this));
        btnAddSeparator.addActionListener(new AddSeparatorListener(this));
        btnMoveUp.addActionListener(new MoveUpListener(this));
        btnMoveDown.addActionListener(new MoveDownListener(this));

        btnRemoveMacro.addActionListener(new RemoveMacroListener(this));
        btnAddMacro.addActionListener(new AddMacroListener(this));
        btnAddAllMacros.addActionListener(new AddAllMacrosListener(this));
        btnRemoveAllMacroses.addActionListener(new RemoveAllMacrosListener(this));
        btnMoveMacroUp.addActionListener(new MoveMacroUpListener(this));
        btnMoveMacroDown.addActionListener(new MoveMacroDownListener(this));

        unusedButtonA.addActionListener(new UnusedButtonAListener(this));
        unusedButtonB.addActionListener(new UnusedButtonBListener(this));

        // Packing and centring happen before the GroupNameDialogs are built, so each of those
        // dialogs is given an owner that already has its final size and position.
        pack();
        setResizable(false);
        SwixmlBinder.centerWindow(this);

        renameDialog = new GroupNameDialog(this, renameGroupTitle);
        createGroupDialog = new GroupNameDialog(this, createGroupTitle);

        // Pressing Enter anywhere in the dialog fires the OK button unless a component consumes
        // the key itself.
        getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Selects the first child of the available-macro root when there is one, for example the path
     * [root, child0] when the root has three children. An empty tree is left with nothing
     * selected. Selection mode is set to single on both macro trees either way.
     */
    private void initMacroTrees() {
        treeAllMacroses.setModel(allMacrosModel);
        treeSelectedMacroses.setModel(selectedMacrosModel);
        TreePath path = null;
        Object root = allMacrosModel.getRoot();
        if (allMacrosModel.getChildCount(root) >= 1) {
            path = new TreePath(new Object[]{root, allMacrosModel.getChild(root, 0)});
        }
        if (path != null) {
            treeAllMacroses.setSelectionPath(path);
            treeAllMacroses.requestFocusInWindow();
        }
        treeAllMacroses.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeSelectedMacroses.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * Any exception from rendering is logged and the method returns. No listeners are attached in
     * that case, because all the wiring sits inside the try.
     */
    private void buildMainPanel() {
        org.swixml.SwingEngine engine = new org.swixml.SwingEngine(this);
        try {
            setContentPane((JPanel) engine.render(SwixmlBinder.getStyleResource(getClass())));

            tabbedPane.addChangeListener(new TabChangeListener(this));

            allCommandsTreeHelper = new CommandTreeHelper(treeAllCommands, false);
            treeAllCommands.addTreeSelectionListener(commandsSelectionListener);

            selectedCommandsTreeHelper = new CommandTreeHelper(treeSelectedCommands, true);
            treeSelectedCommands.addTreeSelectionListener(commandsSelectionListener);

            treeSelectedMacroses.addTreeSelectionListener(macrosSelectionListener);
            treeAllMacroses.addTreeSelectionListener(macrosSelectionListener);
        }
        catch (Exception e1) {
            log.error("Error in creating mainPanel by XUL", e1);
        }
    }

    final void setCommandInfo(String text) {
        lblCommandInfo.setText(text);
    }

    final void setMacrosInfo(String text) {
        lblMacrosInfo.setText(text);
    }

    /**
     * Nodes that stay fixed are the right-hand root, the menu node, the toolbars node and each
     * direct child of toolbarsNode, which are the individual toolbars. Their contents can be
     * moved, renamed and removed. The move, rename and remove actions all check this first.
     */
    private boolean isMovableNode(CommandNode node) {
        CommandNode parent = (CommandNode) node.getParent();

        return node != selectedCommandsRoot &&
                node != menuNode &&
                node != toolbarsNode &&
                parent != toolbarsNode;
    }

    /**
     * A target parent is refused when it is null, the toolbars node or the right-hand root. The
     * menu node is accepted only when isMenuAllowed is true. createGroup passes true, so groups
     * may go under the menu. addSeparator passes false, so separators never go directly under it.
     * Items therefore go into a toolbar or deeper, never straight under the root.
     */
    private boolean canAddTo(CommandNode parent, boolean isMenuAllowed) {
        return parent != toolbarsNode &&
                (parent != menuNode || isMenuAllowed) &&
                parent != selectedCommandsRoot &&
                parent != null;
    }

    /**
     * Reloads only the parent's subtree, or the node itself when it has no parent, and always in
     * the right-hand command tree. The reload fires a structure change that collapses that
     * subtree, so the parent is expanded again before the node is selected and scrolled into view.
     */
    private void reloadAndSelect(CommandNode node) {
        CommandNode parent = (CommandNode) node.getParent();
        if (parent == null) {
            parent = node;
        }

        JTree tree = selectedCommandsTreeHelper.getTree();
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

        model.reload(parent);
        tree.expandPath(new TreePath(parent.getPath()));
        selectedCommandsTreeHelper.setSelectedNode(node);
        tree.scrollPathToVisible(new TreePath(node.getPath()));
        tree.requestFocus();

    }

    /**
     * Shows a message when nothing is selected or the node is fixed. The last child, at index
     * childCount - 1 (index 2 of 3 children), is left where it is. Any other node is reinserted
     * into its parent at index + 1.
     */
    final void moveSelectedDown() {
        CommandNode selectedNode = selectedCommandsTreeHelper.getSelectedNode();

        if (selectedNode == null) {
            MessageDialogs.showMessage(this, chooseNodeToMoveMessage);
            return;
        }

        if (!isMovableNode(selectedNode)) {
            MessageDialogs.showMessage(this, cantMoveDefaultNodesMessage);
            return;
        }

        CommandNode parent = (CommandNode) selectedNode.getParent();

        int currentIndex = parent.getIndex(selectedNode);
        if (currentIndex == parent.getChildCount() - 1) {
            return;
        }

        parent.insertChild(selectedNode, currentIndex + 1);
        reloadAndSelect(selectedNode);

    }

    /**
     * Mirrors moveSelectedDown. The first child, at index 0, is left alone, and any other node is
     * reinserted at index - 1.
     */
    final void moveSelectedUp() {
        CommandNode selectedNode = selectedCommandsTreeHelper.getSelectedNode();

        if (selectedNode == null) {
            MessageDialogs.showMessage(this, chooseNodeToMoveMessage);
            return;
        }

        if (!isMovableNode(selectedNode)) {
            MessageDialogs.showMessage(this, cantMoveDefaultNodesMessage);
            return;
        }

        CommandNode parent = (CommandNode) selectedNode.getParent();

        int currentIndex = parent.getIndex(selectedNode);
        if (currentIndex == 0) {
            return;
        }

        parent.insertChild(selectedNode, currentIndex - 1);
        reloadAndSelect(selectedNode);

    }

    /**
     * Does nothing when no node is selected. The new separator becomes a sibling placed right
     * after the selection, so the selection's parent must pass canAddTo. Selecting a toolbar means
     * the parent is toolbarsNode, and selecting the root means the parent is null. Both cases show
     * the cannot-add-separator message.
     */
    final void addSeparator() {
        CommandNode selectedNode = selectedCommandsTreeHelper.getSelectedNode();

        if (selectedNode == null) {
            return;
        }

        CommandNode targetParent = (CommandNode) selectedNode.getParent();
        if (!canAddTo(targetParent, false)) {
            MessageDialogs.showMessage(this, cantAddSeparatorMessage);
            return;
        }

        int currentIndex = targetParent.getIndex(selectedNode);

        CommandNode newSeparator = CommandNode.create(CommandsConfig.createSeparatorInfo());
        targetParent.insertChild(newSeparator, currentIndex + 1);
        reloadAndSelect(newSeparator);
    }

    /**
     * The three checks run in order: no selection, a command rather than a group
     * (getAllowsChildren false), then a fixed node. Each shows its own message.
     */
    final void renameSelectedGroup() {
        CommandNode groupForRenamingNode = selectedCommandsTreeHelper.getSelectedNode();
        if (groupForRenamingNode == null) {
            MessageDialogs.showMessage(this, chooseRenameGroupMessage);
            return;
        }

        if (groupForRenamingNode.getAllowsChildren() == false) {
            MessageDialogs.showMessage(this, cantRenameCommandsMessage);
            return;
        }

        if (!isMovableNode(groupForRenamingNode)) {
            MessageDialogs.showMessage(this, cantRenameDefaultGroupsMessage);
            return;
        }

        // The return value is read straight after setVisible(true), so this relies on the dialog
        // blocking until it is closed. A null return means Cancel, and the node keeps its name.
        renameDialog.setValue(groupForRenamingNode.getInfo().getName());
        renameDialog.setVisible(true);

        String newName = (String) renameDialog.getReturnValue();
        if (newName != null) {
            groupForRenamingNode.getInfo().setName(newName);
            reloadAndSelect(groupForRenamingNode);
        }

    }

    /**
     * The selected node itself becomes the parent, unlike addSeparator, so selecting a toolbar
     * creates the group inside that toolbar. The new group is appended as the last child.
     */
    final void createGroup() {
        CommandNode upperNode = selectedCommandsTreeHelper.getSelectedNode();

        if (!canAddTo(upperNode, true)) {
            MessageDialogs.showMessage(this, cantAddGroupsHereMessage);
            return;
        }

        if (upperNode == null) {
            return;
        }

        // createGroupDialog is never given a value, so its text field opens with whatever was last
        // entered in it.
        createGroupDialog.setVisible(true);

        String name = (String) createGroupDialog.getReturnValue();
        // The OK button only requires non-empty text, so a name made only of spaces reaches here
        // and is rejected by the trim check.
        if (name == null || name.trim().length() == 0) {
            return;
        }

        CommandNode newNode = CommandNode.create(new CommandInfo(name, false, null));
        upperNode.addChild(newNode);
        reloadAndSelect(newNode);
    }

    /**
     * The menu node is always emptied. With false, every toolbar stays but loses its contents.
     * With true, the toolbars themselves are removed. For example, two toolbars of five items each
     * become two empty toolbars with false, and no toolbars at all with true.
     */
    final void resetToolbarNodes(boolean allSubgroups) {
        menuNode.clearChildren();

        if (allSubgroups == false) {
            Vector<CommandNode> toolbarNodes = toolbarsNode.getChildren();
            for (CommandNode node : toolbarNodes) {
                node.clearChildren();
            }
        }
        else {
            toolbarsNode.clearChildren();
        }

        reloadAndSelect(selectedCommandsRoot);
    }

    /**
     * Copies the left-tree selection under the right-tree selection. Both trees need a selection.
     * Plain commands are never added directly under the menu node; only groups are. The left
     * tree's root nodes cannot be copied.
     */
    final void addSelectedCommand() {
        // getSelectionPath returns null when nothing is selected
        TreePath sourcePath = treeAllCommands.getSelectionPath();
        TreePath upperPath = treeSelectedCommands.getSelectionPath();
        if (sourcePath == null || upperPath == null) {
            return;
        }
        CommandNode sourceNode = (CommandNode) sourcePath.getLastPathComponent();
        CommandNode upperNode = (CommandNode) upperPath.getLastPathComponent();

        if (sourceNode == null) {
            return;
        }

        if (upperNode != null) {
            if (upperNode == menuNode && !sourceNode.getAllowsChildren()) {
                return;
            }

            if (!canAddTo(upperNode, sourceNode.getAllowsChildren())) {
                return;
            }

            if (sourceNode == allCommandsRoot ||
                    sourceNode == baseMenuNode ||
                    sourceNode == baseToolbarsNode) {
                return;
            }

            // The right tree receives the result of CommandNode.copyOf rather than the left-tree
            // node. The copy is appended as the last child of the target.
            CommandNode newNode = CommandNode.copyOf(sourceNode);
            upperNode.addChild(newNode);
            reloadAndSelect(newNode);
        }
    }

    /**
     * Removes the menu contents and all toolbars, then appends a copy of each default toolbar in
     * order. The default config's own nodes are therefore never inserted into the right tree.
     */
    final void restoreDefaultToolbars() {
        resetToolbarNodes(true);

        if (config.getDefaultToolbarsNode().getChildren() != null) {
            for (CommandNode baseChild : config.getDefaultToolbarsNode().getChildren()) {
                CommandNode copyChild = CommandNode.copyOf(baseChild);

                toolbarsNode.addChild(copyChild);

            }
        }

        reloadAndSelect(selectedCommandsRoot);
    }

    /**
     * Fixed nodes are ignored without any message. The selection then moves to the next sibling,
     * otherwise the previous one, otherwise the parent. For example, removing B from [A, B]
     * selects A, and removing the only child selects the parent.
     */
    final void removeSelectedNode() {

        CommandNode nodeForRemoving = selectedCommandsTreeHelper.getSelectedNode();

        if (nodeForRemoving == null) {
            return;
        }

        CommandNode upperNode = (CommandNode) nodeForRemoving.getParent();

        if (isMovableNode(nodeForRemoving)) {
            CommandNode nextNode = (CommandNode) upperNode.getChildAfter(nodeForRemoving);
            if (nextNode == null) {
                // We get previous node (back scrolling)
                nextNode = (CommandNode) upperNode.getChildBefore(nodeForRemoving);

                if (nextNode == null) {
                    // If everything is missed we select to parent
                    nextNode = upperNode;
                }
            }

            upperNode.removeChild(nodeForRemoving);
            reloadAndSelect(nextNode);

        }
    }

    /**
     * Reloads the given path in the selected-macro model, then selects and focuses it.
     */
    private void selectMacroPath(final TreePath path) {
        selectedMacrosModel.reloadPath(path);
        treeSelectedMacroses.setSelectionPath(path);
        treeSelectedMacroses.requestFocusInWindow();
    }

    /**
     * A Macro is removed from its parent's macro list, and a MacroGroup from its parent's group
     * list. The parent group is selected afterwards.
     */
    final void removeSelectedMacro() {
        TreePath selectedPath = treeSelectedMacroses.getSelectionPath();
        if (selectedPath == null) {
            return;
        }
        Object selectedObject = selectedPath.getLastPathComponent();
        if (selectedPath.getPathCount() == 0) {
            return;
        }
        TreePath parentPath = selectedPath.getParentPath();
        // The root group has no parent to be removed from
        if (parentPath == null) {
            return;
        }
        MacroGroup parent = (MacroGroup) parentPath.getLastPathComponent();

        if (selectedObject instanceof Macro) {
            parent.removeMacro((Macro) selectedObject);
        }
        else if (selectedObject instanceof MacroGroup) {
            parent.removeGroup((MacroGroup) selectedObject);
        }
        selectMacroPath(parentPath);
    }

    /**
     * Flattens the left-tree selection into the top level of the selected-macro root (see
     * collectMacros). The root is selected afterwards, and nothing is added when the left tree has
     * no selection.
     */
    final void addSelectedMacros() {
        collectMacros(treeAllMacroses.getSelectionPath());
        selectMacroPath(new TreePath(selectedMacrosModel.getRoot()));
    }

    // Adds the macro group to the first toolbar while no macros are selected yet
    final void ensureMacroGroup() {
        MacroGroup cur = (MacroGroup) selectedMacrosModel.getRoot();
        if (cur.getMacros().size() == 0) {
            // The macro-group command info is looked up in the base menu tree, wrapped in a new
            // node and appended to the first toolbar. Only that toolbar's subtree is reloaded.
            if (toolbarsNode.getInfo().findInfo("macro-group") == null) {
                CommandNode macroGrouBin = CommandNode.create(baseMenuNode.getInfo().findInfo("macro-group"));
                CommandNode td = (CommandNode) toolbarsNode.getFirstChild();
                td.addChild(macroGrouBin);
                DefaultTreeModel model = (DefaultTreeModel) selectedCommandsTreeHelper.getTree().getModel();

                model.reload(td);
            }
        }
    }

    /**
     * Runs collectMacros on the available-macro root, which adds every available macro from every
     * nested group.
     */
    final void refreshMacros() {
        ensureMacroGroup();
        collectMacros(new TreePath(allMacrosModel.getRoot()));
        selectMacroPath(new TreePath(selectedMacrosModel.getRoot()));
    }

    /**
     * Empties the selected-macro root and reselects it.
     */
    final void removeAllMacros() {
        MacroGroup group = (MacroGroup) selectedMacrosModel.getRoot();
        group.clear();
        selectMacroPath(new TreePath(group));
    }

    /**
     * Every macro reached from the path is added to the top level of the selected-macro root, and
     * no groups are copied. A group's own macros come first. Then each subgroup is walked
     * depth-first by extending the path by one element, so [root, G] with subgroup H recurses on
     * [root, G, H]. A null path adds nothing.
     */
    private void collectMacros(TreePath path) {
        if (path == null) {
            return;
        }
        Object obj = path.getLastPathComponent();
        MacroGroup to = (MacroGroup) selectedMacrosModel.getRoot();
        if (obj instanceof MacroGroup) {
            MacroGroup from = (MacroGroup) obj;
            for (Macro rm : (List<Macro>) from.getMacros()) {
                to.addMacro(rm);
            }
            for (MacroGroup rg : (List<MacroGroup>) from.getGroups()) {
                Object list[] = new Object[path.getPath().length + 1];
                for (int i = 0; i < list.length - 1; i++) {
                    list[i] = path.getPath()[i];
                }
                list[list.length - 1] = rg;
                collectMacros(new TreePath(list));
            }
        }
        else if (obj instanceof Macro) {
            to.addMacro((Macro) obj);
        }
    }

    /**
     * Only Macro entries move; groups and the root are ignored. A macro at index 0 stays put.
     * Otherwise it is removed and reinserted one position earlier, for example from index 2 to
     * index 1. The same path is then reselected.
     */
    final void moveMacroUp() {
        TreePath path = treeSelectedMacroses.getSelectionPath();
        if (path == null) {
            return;
        }
        Object obj = path.getLastPathComponent();
        if (obj == selectedMacrosModel.getRoot()) {
            return;
        }
        if (obj instanceof Macro) {
            Macro rm = (Macro) obj;
            MacroGroup parent = (MacroGroup) path.getParentPath().getLastPathComponent();
            int index = parent.getMacros().indexOf(rm);
            if (index > 0) {
                parent.removeMacroAt(index);
                parent.insertMacro(rm, index - 1);
                selectedMacrosModel.reloadPath(path.getParentPath());
                treeSelectedMacroses.setSelectionPath(path);
                treeSelectedMacroses.requestFocusInWindow();
            }
        }
    }

    /**
     * Mirror of moveMacroUp. A macro at index size - 1 (index 2 of 3) stays put, and any other
     * macro is reinserted one position later.
     */
    final void moveMacroDown() {
        TreePath path = treeSelectedMacroses.getSelectionPath();
        if (path == null) {
            return;
        }
        Object obj = path.getLastPathComponent();
        if (obj == selectedMacrosModel.getRoot()) {
            return;
        }
        if (obj instanceof Macro) {
            Macro rm = (Macro) obj;
            MacroGroup parent = (MacroGroup) path.getParentPath().getLastPathComponent();
            int index = parent.getMacros().indexOf(rm);
            if (index < parent.getMacros().size() - 1) {
                parent.removeMacroAt(index);
                parent.insertMacro(rm, index + 1);
                selectedMacrosModel.reloadPath(path.getParentPath());
                treeSelectedMacroses.setSelectionPath(path);
                treeSelectedMacroses.requestFocusInWindow();
            }
        }
    }

    /**
     * With n export macros, the members of the macro-group element are rewritten as run-macro-1 to
     * run-macro-n. writeMacroCommands numbers the commands the same way in the same list order, so
     * two macros give member and command ids run-macro-1 and run-macro-2.
     */
    final void applyChanges() {
        CommandsConfig config = this.config.getNestedConfig();

        XmlElement mg = config.getGroupElement("macro-group");
        int size = 0;
        if (!(exportMacros.getMacros() == null || exportMacros.getMacros().isEmpty())) {
            // Expects the macro-group element to have a members child whenever there are macros to
            // export.
            XmlElement mem = mg.getChild("members");

            mem.removeChildren();
            for (Object rm : exportMacros.getMacros()) {
                size++;
                XmlElement k = new XmlElement("member");
                k.setAttribute("command-id", "run-macro-" + (size));
                mem.addChild(k);
            }
        }
        else {
            size = 0;
        }

        XmlElement commandsElement = config.buildCommandsElement(menuNode, toolbarsNode);

        writeMacroCommands(commandsElement, exportMacros);

        // The macro-group element is only moved into the exported commands when at least one macro
        // was listed. It is first detached from the nested config and has its face text
        // translated.
        if (size != 0) {
            mg.detach();
            translateI18nElement(mg.getChild("face"));
            commandsElement.addChild(mg);
        }

        // Both workbook updates happen here, after the commands element has been fully built.
        application.getWorkbook().setCommandsElement(commandsElement);
        application.getWorkbook().getMacroLibrary().setLocalGroup(exportMacros);

    }

    /**
     * Replaces the i18n key attributes of the text and description children with the resolved
     * strings, so the exported XML holds literal text. When there is no text child the method
     * returns early and the description is left untranslated.
     */
    private void translateI18nElement(XmlElement tree) {
        XmlElement text = tree.getChild("text");
        if (text == null) {
            return;
        }
        String i18nNode = text.getAttributeValue("i18n");
        String v = SketchpadResources.getString(i18nNode);
        text.removeAttribute("i18n");
        text.setText(v);

        XmlElement desc = tree.getChild("description");
        if (desc == null) {
            return;
        }
        i18nNode = desc.getAttributeValue("i18n");
        v = SketchpadResources.getString(i18nNode);
        desc.removeAttribute("i18n");
        desc.setText(v);
    }

    /**
     * For each macro in list order this writes one command with id run-macro-k, counting from 1.
     * Each command has a default face holding the macro's name, its description, an empty
     * accelerator and the classpath macro icon, plus a macro-id property. A null macro list writes
     * nothing.
     */
    private void writeMacroCommands(XmlElement masterNode, MacroGroup group) {
        if (group.getMacros() == null) {
            return;
        }
        int size = 0;
        for (Macro rm : (List<Macro>) group.getMacros()) {
            size++;
            XmlElement commandNode = new XmlElement("command");
            commandNode.setAttribute("id", "run-macro-" + (size));
            XmlElement face = new XmlElement("face");
            face.setAttribute("name", "default");
            XmlElement text = new XmlElement("text");
            text.setText(rm.getName());
            face.addChild(text);
            XmlElement description = new XmlElement("description");
            description.setText(rm.getDescription());
            face.addChild(description);
            face.addChild(new XmlElement("accelerator"));
            XmlElement icon = new XmlElement("icon");
            icon.setAttribute("type", "classpath");
            icon.setText(macroIconPath);
            face.addChild(icon);
            commandNode.addChild(face);
            XmlElement property = new XmlElement("property");
            property.setAttribute("name", "macro-id");
            property.setValue(rm.getId());
            commandNode.addChild(property);
            masterNode.addChild(commandNode);
        }
    }

    /**
     * Asks for a group name. getReturnValue gives the entered text after OK and null after Cancel,
     * while Help opens the help target of the content pane.
     */
    public static final class GroupNameDialog extends SwixmlDialog implements ActionListener, CaretListener {
        public JTextField txtGroupName;
        public JButton btnOK;
        public JButton btnCANCEL;
        public JButton btnHELP;
        private String value = null;

        public GroupNameDialog(JDialog owner, String title) {
            super(owner);
            setTitle(title);
        }

        /**
         * caretUpdate(null) sets OK's initial enabled state from whatever text the field already
         * holds.
         */
        @Override
        protected void buildGUI() {
            super.buildGUI();
            btnOK.addActionListener(this);
            btnCANCEL.addActionListener(this);
            btnHELP.addActionListener(this);
            txtGroupName.addCaretListener(this);
            caretUpdate(null);
        }

        /**
         * When shown with prefilled text, the text is selected so that typing replaces it, and
         * focus goes to the field with OK as the default button.
         */
        @Override
        public void setVisible(boolean b) {
            if (b == true && txtGroupName.getText().length() > 0) {
                txtGroupName.selectAll();
                getRootPane().setDefaultButton(btnOK);
                txtGroupName.requestFocusInWindow();
            }

            super.setVisible(b);
        }

        /**
         * OK is enabled only for non-empty text. Spaces count as text, so callers that need a real
         * name must trim it themselves.
         */
        public void caretUpdate(CaretEvent e) {
            boolean en = txtGroupName.getText().length() > 0;
            btnOK.setEnabled(en);
            if (en) {
                getRootPane().setDefaultButton(btnOK);
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnOK) {
                value = txtGroupName.getText();
                setVisible(false);
            }
            else if (e.getSource() == btnCANCEL) {
                value = null;
                setVisible(false);
            }
            else if (e.getSource() == btnHELP) {
                String currentTarget = SwixmlBinder.getHelpTarget(((JComponent)
                        getContentPane()));
                SketchpadApplication.getApplication().getHelpBroker().openHelp(currentTarget);
            }

        }

        public Object getReturnValue() {
            return value;
        }

        /**
         * Sets both the stored return value and the field text. The rename flow uses this to
         * prefill the current name.
         */
        public void setValue(String value) {
            this.value = value;
            txtGroupName.setText(value);
        }
    }
}
