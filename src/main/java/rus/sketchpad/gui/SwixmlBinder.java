package rus.sketchpad.gui;

import java.awt.Frame;
import java.awt.Window;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import rus.sketchpad.global.SketchpadApplication;

/**
 * Static helpers for the program's dialogs and windows.
 */
public final class SwixmlBinder {
    private SwixmlBinder() {}

    /** The main window, the owner of the program's dialogs; null before it is shown. */
    public static Frame getRootFrame() {
        SketchpadApplication app = SketchpadApplication.getApplication();
        return app == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                app.getViewManager().getCanvasContext().getViewCanvas().getComponent());
    }

    /** Centres the window over its owner, or on the screen when it has none. */
    public static void centerWindow(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }

    /** Prepares the form engine: the system property swixml.debug turns on its failure reports. */
    public static void init() {
        org.swixml.e_2.iZ = Boolean.getBoolean("swixml.debug");
    }

    /**
     * The form of the class: the resource its {@link StyleResource} names, else the class's simple
     * name with ".xml" beside the class.
     */
    public static URL getStyleResource(Class type) {
        StyleResource style = (StyleResource) type.getAnnotation(StyleResource.class);
        String name = style == null ? "" : style.path().length() > 0 ? style.path() : style.value();
        return type.getResource(name.length() > 0 ? name : type.getSimpleName() + ".xml");
    }

    /** The help id of a form: the name its root panel is given. */
    public static String getHelpTarget(JComponent form) {
        return form.getName();
    }
}
