/*
 * Opens help for the sketchpad: the about command shows an about dialog, and every other command
 * passes its hint, a topic name, to the application's help broker. createCommands builds the five
 * commands, each with a hint that performCommand reads back. If the broker returns false, or any
 * exception is thrown, an error message box is shown; an exception is also logged and described in
 * the box.
 */
package app.tools;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import commands.ToolCommand;
import control.CommandEvent;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.dialogs.AboutDialog;
import rus.sketchpad.helpers.ErrorMessages;
import rus.sketchpad.view.MessageBox;
import toolbase.BasicTool;

public final class HelpTool extends BasicTool {
    private static final Log log = LogFactory.getLog(HelpTool.class);
//commands
    private ToolCommand aboutCommand;
    private ToolCommand introCommand;
    private ToolCommand quickStartCommand;
    private ToolCommand referenceCommand;
    private ToolCommand manualCommand;

    public HelpTool() {
        super("help");
    }

    @Override
    protected void createCommands() {
        introCommand = ToolCommand.create(
                getActionDispatcher(), "help:intro", getTypeID(),
                "intro");
        quickStartCommand = ToolCommand.create(
                getActionDispatcher(), "help:quick-start",
                getTypeID(), "quick-start");
        referenceCommand = ToolCommand.create(
                getActionDispatcher(), "help:reference",
                getTypeID(), "reference");
        manualCommand = ToolCommand.create(
                getActionDispatcher(), "help:manual",
                getTypeID(), "manual");
        // Unlike the topic commands, this one gets the literal "help" as its type id instead of
        // getTypeID(); performCommand tells it apart by object identity, not by its hint.
        aboutCommand = ToolCommand.create(
                getActionDispatcher(), "about", "help",
                "about");

    }

    public void performCommand(CommandEvent cmd) {
        if (cmd.getActionCommand() == aboutCommand) {
            AboutDialog dialog = new AboutDialog();
            dialog.setVisible(true);
        } else {
            // The hint is the last argument given to ToolCommand.create, e.g. "quick-start" for
            // help:quick-start; the cast assumes every command other than about carries a String
            // hint.
            String topic = (String) cmd.getDefaultHint();
            try {
                if (!getApplication().getHelpBroker().openHelp(topic)) {
                    // The empty third argument fills the message's detail slot, because a plain
                    // false from the broker has no exception to describe.
                    MessageBox.showError(SketchpadResources
                            .formatMessage(
                                    "error.showing-help",
                                    topic, ""));
                }
            } catch (Exception e) {
                log.error("Error in showing help", e);
                MessageBox.showError(SketchpadResources
                        .formatMessage(
                                "error.showing-help",
                                topic, ErrorMessages.describe(e)));
            }
        }
    }
}
