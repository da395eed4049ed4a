/*
 * Boots the standalone initializer and fetches the bean named application. It checks that the
 * application starts in editor mode, that showing the main window makes exactly one visible frame
 * titled Sketchpad, and that the point command then runs.
 */
package rus.sketchpad.gui.initializers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

import rus.sketchpad.global.SketchpadApplication;

public class SpringStandaloneInitializerTest {
    @Test
    public void buildsTheApplicationFromItsBeansAndOpensItsWindow() throws Exception {
        SpringStandaloneInitializer init = new SpringStandaloneInitializer();
        init.doInitialize();
        SketchpadApplication app = (SketchpadApplication) init.getBean("application");
        assertTrue(app.getWorkbook().getModeSettings().isEditorMode());
        app.getViewManager().showMainWindow();
        int shown = 0;
        // Frame.getFrames lists the frames this process created; each matching one is disposed
        // here, so the window does not outlive the test.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().equals("Sketchpad")) {
                shown++;
                f.dispose();
            }
        }
        assertEquals(1, shown);
        app.getViewManager().getCommandManager().getCommand("point").execute();
    }
}
