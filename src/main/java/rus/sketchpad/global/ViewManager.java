package rus.sketchpad.global;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.pietschy.command.CommandManager;

import core.CanvasContext;
import input.KeyboardHandler;
import resource.ClassPathResource;
import rus.sketchpad.gui.MainPanel;
import rus.sketchpad.view.CanvasComponent;
import settings.ApplicationSettings;
import xml.XmlException;

/**
 * Owns the command manager and the view of the active sheet: its canvas with the key bindings,
 * the status line and the main window.
 */
public class ViewManager {
    private final CommandManager commandManager;
    private final MainPanel mainPanel;
    private final CanvasComponent canvas;
    private final CanvasContext canvasContext;
    private final JLabel status = new JLabel(" ");

    public ViewManager(Workbook workbook, ApplicationSettings settings, CommandManager commandManagerTemplate,
            ClassPathResource keybindings, ClassPathResource commandsDefinition,
            ClassPathResource commandsLayout, MainPanel mainPanel, boolean first, boolean second)
            throws IOException, XmlException {
        // The given manager itself is loaded, definitions first and then the layout, so
        // showMainWindow can find the layout's groups.
        commandManager = commandManagerTemplate;
        load(commandsDefinition);
        load(commandsLayout);

        // The canvas shows the sheet that is active now.
        canvas = new CanvasComponent(workbook.getActiveSheet());
        canvasContext = new CanvasContext(canvas);
        // the key bindings listen on the canvas, so it takes the focus when clicked
        canvas.setFocusable(true);
        canvas.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                canvas.requestFocusInWindow();
            }
        });
        // The handler is not kept in a field.
        new KeyboardHandler(keybindings, commandManager, canvas, workbook);

        this.mainPanel = mainPanel;
        mainPanel.add(new JScrollPane(canvas), BorderLayout.CENTER);
        mainPanel.add(status, BorderLayout.SOUTH);
    }

    /**
     * The stream is closed even when loading fails.
     */
    private void load(ClassPathResource resource) throws IOException {
        InputStream in = resource.getInputStream();
        try {
            commandManager.load(in);
        } finally {
            in.close();
        }
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public CanvasContext getCanvasContext() {
        return canvasContext;
    }

    public void showStatus(String text) {
        status.setText(text);
    }

    /**
     * Builds the main window, with the menu bar and the two tool bars of the layout's groups, and shows it;
     * called once all the commands exist.
     */
    public void showMainWindow() {
        JFrame frame = new JFrame(SketchpadResources.getString("application.title"));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The group names must match groups in the loaded layout.
        frame.setJMenuBar(commandManager.getGroup("main-menu").createMenuBar());
        // One column, so the two tool bars stack one above the other.
        JPanel toolBars = new JPanel(new GridLayout(0, 1));
        toolBars.add(commandManager.getGroup("toolbar").createToolBar());
        toolBars.add(commandManager.getGroup("construct-toolbar").createToolBar());
        frame.add(toolBars, BorderLayout.NORTH);
        frame.add(mainPanel, BorderLayout.CENTER);
        frame.pack();
        // With null the window is centred on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Requested after the window is visible, since a component takes focus only once it is
        // showing. The key bindings then work before any click.
        canvas.requestFocusInWindow();
    }
}
