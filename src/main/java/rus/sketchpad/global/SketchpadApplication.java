/*
 * Holds the program-wide services passed to its constructor and hands them out through
 * IApplicationGlobal. Building it records it in a static field that getApplication reads, then
 * links the workbook and the action dispatcher back to it. The help provider is made on first use,
 * and openURL shows a page in a new Swing window. main picks an initializer by application type,
 * runs it, and shows the main window of the application bean.
 */
package rus.sketchpad.global;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import actions.ActionDispatcher;
import help.HelpBroker;
import help.HelpProvider;
import rus.sketchpad.gui.initializers.IProgramInitializer;
import rus.sketchpad.gui.initializers.InitializerFactory;
import scripting.ScriptingContext;
import settings.ApplicationSettings;
import settings.ConstructionDefaults;
import settings.SketchpadSettings;

/**
 * The running program, one per process; main builds it through the initializer of the
 * application type and shows its window.
 */
public class SketchpadApplication implements IApplicationGlobal {
    private static final Log log = LogFactory.getLog(SketchpadApplication.class);

    /**
     * Each constructor call overwrites it, so it holds the instance built last and is null until
     * one is built.
     */
    private static SketchpadApplication application;

    private final GlobalFactory globalFactory;
    private final ViewManager viewManager;
    private final Workbook workbook;
    private final ActionDispatcher actionDispatcher;
    private final SketchpadSettings settings;
    private final ConstructionDefaults constructionDefaults;
    private final ModeSettings modeSettings;
    private HelpProvider helpBroker;

    public SketchpadApplication(GlobalFactory globalFactory, ViewManager viewManager, Workbook workbook,
            ActionDispatcher actionDispatcher, SketchpadSettings settings,
            ConstructionDefaults constructionDefaults, ApplicationSettings applicationSettings,
            ModeSettings modeSettings, ScriptingContext scriptingContext, boolean flag) {
        this.globalFactory = globalFactory;
        this.viewManager = viewManager;
        this.workbook = workbook;
        this.actionDispatcher = actionDispatcher;
        this.settings = settings;
        this.constructionDefaults = constructionDefaults;
        this.modeSettings = modeSettings;
        // Set before the two calls below, so getApplication already returns this instance while
        // they run.
        application = this;
        workbook.setApplication(this);
        actionDispatcher.attach(this);
    }

    public static SketchpadApplication getApplication() {
        return application;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    public GlobalFactory getGlobalFactory() {
        return globalFactory;
    }

    public SketchpadSettings getGlobalSettings() {
        return settings;
    }

    public ConstructionDefaults getConstructionDefaults() {
        return constructionDefaults;
    }

    public ModeSettings getModeSettings() {
        return modeSettings;
    }

    /** Created on first use; a failure is thrown to the caller as an IllegalStateException. */
    public HelpProvider getHelpBroker() {
        // A failed creation leaves the field null, so the next call tries again and throws again
        // if that attempt also fails.
        if (helpBroker == null) {
            try {
                helpBroker = HelpBroker.create(this);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot set up the help", e);
            }
        }
        return helpBroker;
    }

    /** Shows the page in a window of its own, where links open in the same window. */
    public boolean openURL(URL url) {
        final JFrame frame = new JFrame(url.toString());
        final JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        // Sets the window title once a page is loaded, if its document has a title; otherwise the
        // title stays the URL text.
        pane.addPropertyChangeListener("page", e -> {
            Object title = pane.getDocument().getProperty(Document.TitleProperty);
            if (title != null) {
                frame.setTitle(title.toString());
            }
        });
        pane.addHyperlinkListener(e -> {
            // Only activated links are followed; hover events are ignored, and a link that cannot
            // be read is logged while the current page stays.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    pane.setPage(e.getURL());
                } catch (IOException ex) {
                    log.warn("Cannot open " + e.getURL(), ex);
                }
            }
        });
        try {
            pane.setPage(url);
        } catch (IOException e) {
            log.warn("Cannot open " + url, e);
            // The frame has not been shown yet; it is disposed, and the method reports failure.
            frame.dispose();
            return false;
        }
        frame.add(new JScrollPane(pane));
        frame.setSize(640, 480);
        frame.setLocationByPlatform(true);
        frame.setVisible(true);
        return true;
    }

    /** The argument is the application type, "application" if none is given. */
    public static void main(String[] args) throws Exception {
        // Without a first argument the standalone type is used; any further arguments are ignored.
        String type = args.length > 0 ? args[0] : InitializerFactory.APPLICATION_TYPE_STANDALONE;
        IProgramInitializer initializer = InitializerFactory.getProgramInitializer(type);
        // An unknown type logs an error and ends main without showing a window.
        if (initializer == null) {
            log.error("No initializer for the application type '" + type + "'");
            return;
        }
        // The window is requested only after doInitialize returns, from the initializer's bean
        // named application, which must be a SketchpadApplication.
        initializer.doInitialize();
        ((SketchpadApplication) initializer.getBean("application")).getViewManager().showMainWindow();
    }
}
