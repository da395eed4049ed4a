/*
 * Builds the program through its initializers without showing a window, then checks what they
 * produce. The application start registers the application and workbook beans, builds a help menu
 * and enables a set of commands. The applet start gives a non-editor workbook with those commands
 * disabled, yet a point can still be placed. Keys on the canvas reach a tool's commands. Each test
 * calls doInitialize before reading any bean, and pointer and key events are delivered straight to
 * the canvas.
 */
package rus.sketchpad.gui.initializers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;
import org.pietschy.command.CommandManager;

import control.CommandEvent;
import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.gui.initializers.IProgramInitializer;
import rus.sketchpad.gui.initializers.InitializerFactory;
import toolbase.BasicTool;

public class FastApplicationInitializerTest {
    /**
     * Command events recorded by the test tool, in the order they arrive.
     */
    private final List<CommandEvent> ran = new ArrayList<CommandEvent>();
    /** The commands only the application joins. */
    private static final List<String> APPLICATION_COMMANDS = List.of("export-as-applet", "function",
            "object-scripts", "properties", "sheet-properties", "construction-defaults");

    /** Builds the beans as main does, without showing the window. */
    private static SketchpadApplication build(IProgramInitializer init) throws Exception {
        // Beans are read only after doInitialize has built them.
        init.doInitialize();
        return (SketchpadApplication) init.getBean("application");
    }

    @Test
    public void buildsTheApplicationWithItsHelpMenu() throws Exception {
        IProgramInitializer init = InitializerFactory.getProgramInitializer("application");
        SketchpadApplication app = build(init);
        // The application that was built is also the one the static getter returns.
        assertSame(app, SketchpadApplication.getApplication());
        assertSame(app.getWorkbook(), init.getBean("workbook"));

        JMenuBar bar = app.getViewManager().getCommandManager().getGroup("main-menu").createMenuBar();
        // The help menu is the last menu on the bar built from the main-menu group.
        JMenu help = bar.getMenu(bar.getMenuCount() - 1);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < help.getItemCount(); i++) {
            JMenuItem item = help.getItem(i);
            // JMenu.getItem gives null for a separator, which is recorded as a dash.
            items.add(item == null ? "-" : item.getText());
        }
        assertEquals("Help", help.getText());
        assertEquals(List.of("Introduction", "Quick Start", "Reference", "Manual", "-",
                "About Sketchpad"), items);
        for (String id : APPLICATION_COMMANDS) {
            assertTrue(id, app.getViewManager().getCommandManager().getCommand(id).isEnabled());
        }
    }

    /** The applet start builds the same beans, not in editor mode; a point is made there as in the application. */
    @Test
    public void theAppletStartBuildsTheSameBeansWithoutEditing() throws Exception {
        IProgramInitializer init = InitializerFactory.getProgramInitializer("applet");
        // The applet type gives the applet initializer.
        assertEquals(FastAppletInitializer.class, init.getClass());
        SketchpadApplication app = build(init);
        assertFalse(app.getWorkbook().getModeSettings().isEditorMode());
        for (String id : APPLICATION_COMMANDS) {
            // In the applet these commands exist but are disabled.
            assertFalse(id, app.getViewManager().getCommandManager().getCommand(id).isEnabled());
        }
        app.getViewManager().getCommandManager().getCommand("point").execute();
        Component canvas = app.getViewManager().getCanvasContext().getViewCanvas().getComponent();
        // With the point tool active, a press at (200, 200) places exactly one point in the root
        // frame.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                200, 200, 1, false, MouseEvent.BUTTON1));
        assertEquals(1, app.getWorkbook().getActiveSheet().getRootFrame().getObjects().size());
        assertNull(InitializerFactory.getProgramInitializer("unknown"));
    }

    private void press(KeyListener keys, Component canvas, int modifiers, int code) {
        // Calls the listener directly with a pressed event that carries no typed character, as a
        // key press would arrive.
        keys.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, modifiers, code,
                KeyEvent.CHAR_UNDEFINED));
    }

    /** The help tool's commands reach the tool of their type; this one records instead of opening windows. */
    @Test
    public void keysOnTheCanvasRunToolCommands() throws Exception {
        SketchpadApplication app = build(new FastApplicationInitializer());
        // performCommand is overridden only to record each event.
        BasicTool tool = new BasicTool("help") {
            public void performCommand(CommandEvent cmd) {
                ran.add(cmd);
            }
        };
        // Installing the tool as the only controller also gives it the application, as the next
        // check shows.
        app.getActionDispatcher().setActionControllers(List.of(tool));
        assertSame(app, tool.getApplication());

        Component canvas = (Component) app.getViewManager().getCanvasContext().getViewCanvas();
        // The first key listener on the canvas is taken as the one that maps keys to commands.
        KeyListener keys = canvas.getKeyListeners()[0];
        press(keys, canvas, 0, KeyEvent.VK_F1);
        press(keys, canvas, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_H);
        // Q reaches no command this tool records, so only F1 and control H are counted below.
        press(keys, canvas, 0, KeyEvent.VK_Q);
        CommandManager cman = app.getViewManager().getCommandManager();
        // F1 runs the command help:intro with the hint intro, and control H gives the hint
        // quick-start.
        assertSame(cman.getCommand("help:intro"), ran.get(0).getActionCommand());
        assertEquals("intro", ran.get(0).getDefaultHint());
        assertEquals("quick-start", ran.get(1).getDefaultHint());

        // a disabled dispatcher runs nothing
        app.getActionDispatcher().setEnabled(false);
        press(keys, canvas, 0, KeyEvent.VK_F1);
        // The count stays at two, so the F1 press while the dispatcher was disabled added nothing.
        assertEquals(2, ran.size());
    }
}
