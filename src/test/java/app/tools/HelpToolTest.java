/*
 * Tests the help tool against a proxy application that records opened URLs instead of showing
 * them. It checks that each help command opens its page in the help folder and that About shows
 * its dialog. It also checks that unknown or unreadable topics end in an error message, and how
 * HelpBroker resolves map locations and rejects repeated ids. Dialog tests run commands on the
 * event thread and poll for the window from the test thread.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.pietschy.command.ActionCommand;
import org.pietschy.command.CommandManager;

import actions.ActionDispatcher;
import commands.ToolCommand;
import help.HelpBroker;
import help.HelpProvider;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.initializers.impl.FastApplicationInitializer;
import xmlbuild.XmlBuilder;

public class HelpToolTest {
    /**
     * The URLs passed to openURL, in the order the commands ran.
     */
    private final List<URL> opened = new ArrayList<URL>();
    /**
     * What openURL reports back; setting it to false makes opening fail.
     */
    private boolean readable = true;
    private HelpProvider broker;
    private final CommandManager cman = new CommandManager(null, null);
    /**
     * Its command manager is cman, so commands registered through the dispatcher can be found
     * there.
     */
    private final ActionDispatcher dispatcher = new ActionDispatcher(null, null) {
        public CommandManager getCommandManager() {
            return cman;
        }
    };
    /** The program's settings and bundle; its openURL records the page instead of showing it. */
    private final IApplicationGlobal app = (IApplicationGlobal) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {IApplicationGlobal.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                case "getGlobalSettings":
                    FastApplicationInitializer init = new FastApplicationInitializer();
                    init.getBean("message-resources");
                    return init.getBean("settings");
                case "getHelpBroker":
                    // Created on first request with the proxy as the application, then reused, so
                    // every caller shares one broker.
                    return broker == null ? broker = HelpBroker.create((IApplicationGlobal) proxy) : broker;
                case "openURL":
                    opened.add((URL) args[0]);
                    return readable;
                default:
                    // Any other method answers null.
                    return null;
                }
            });

    private HelpTool attachedTool() {
        HelpTool tool = new HelpTool();
        dispatcher.setActionControllers(List.of(tool));
        tool.attach(app, null);
        return tool;
    }

    @Test
    public void commandsOpenTheirPagesInTheHelpFolder() throws Exception {
        attachedTool();
        String[] topics = {"intro", "quick-start", "reference", "manual"};
        for (String t : topics) {
            cman.getCommand("help:" + t).execute();
        }
        for (int i = 0; i < topics.length; i++) {
            File page = new File(opened.get(i).toURI());
            // Both sides are made canonical, so a relative folder matches the file URL; entry i
            // belongs to topics[i] because the commands ran in that order.
            assertEquals(new File("help", topics[i] + ".html").getCanonicalFile(), page.getCanonicalFile());
            // The page must also exist on disk.
            assertTrue(page.isFile());
        }
    }

    /** Runs the command on the event thread and closes the modal dialog it shows. */
    private JOptionPane shownPane;

    private JDialog dialogShownBy(ActionCommand command, boolean optionPane) throws Exception {
        SwingUtilities.invokeLater(command::execute);
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            for (Window w : Window.getWindows()) {
                // With optionPane true, only a dialog whose content pane holds a JOptionPane first
                // counts; with false, any shown dialog will do.
                if (w instanceof JDialog && w.isShowing()
                        && (!optionPane || ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)) {
                    if (optionPane) {
                        // The pane is kept before dispose so errorShownBy can read its message
                        // afterwards.
                        shownPane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    }
                    // Disposing on the event thread closes the modal dialog and lets execute
                    // return.
                    SwingUtilities.invokeAndWait(w::dispose);
                    return (JDialog) w;
                }
            }
        }
        throw new AssertionError("no dialog");
    }

    private String errorShownBy(ActionCommand command) throws Exception {
        dialogShownBy(command, true);
        return (String) shownPane.getMessage();
    }

    @Test
    public void aboutOpensAndUnknownOrUnreadableTopicsAreReported() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        attachedTool();
        assertEquals(SketchpadResources.getString("about.title"), dialogShownBy(cman.getCommand("about"), false).getTitle());
        // A command made outside the tool for the unknown topic nope; the message carries the id
        // and the broker's text.
        assertEquals(SketchpadResources.formatMessage("error.showing-help", "nope", "Can't map help-id:'nope'"),
                errorShownBy(ToolCommand.create(dispatcher, "help:nope", "help", "nope")));
        // openURL now reports failure, so even a known topic ends in the error, here with empty
        // detail.
        readable = false;
        assertEquals(SketchpadResources.formatMessage("error.showing-help", "manual", ""),
                errorShownBy(cman.getCommand("help:manual")));
    }

    @Test
    public void brokerResolvesAgainstItsBaseAndRejectsDuplicateIds() throws Exception {
        URL base = new URL("http://help.test/docs/.");
        HelpBroker b = new HelpBroker(base, app, new XmlBuilder().build(new StringReader(
                "<help><map help-id='a' location='a.html'/><map help-id='b' location='file:/b.html'/></help>")));
        assertEquals(new URL("http://help.test/docs/a.html"), b.resolveUrl("a"));
        // An absolute location is kept as it is, and a null id yields the base.
        assertEquals(new URL("file:/b.html"), b.resolveUrl("b"));
        assertEquals(base, b.resolveUrl(null));
        try {
            // Two map entries with help-id a must make the constructor throw
            // IllegalArgumentException.
            new HelpBroker(base, app, new XmlBuilder().build(new StringReader(
                    "<help><map help-id='a' location='a.html'/><map help-id='a' location='b.html'/></help>")));
            fail("duplicate id accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
