/*
 * Runs JavaScript through contexts backed by Rhino. A child of the global context, whose script
 * source comes from the class path, calls the library function smoothMovePointTo on plain script
 * objects. The child's variables stay out of the global context. Executing with an object makes
 * that object the script's this.
 */
package scripting;

import static org.junit.Assert.*;

import org.junit.Test;

import resource.ClassPathResource;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.helpers.scripting.rhino.RhinoEngine;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;

public class ScriptingContextTest {

    @Test
    public void aChildOfTheGlobalContextCallsTheLibraryAndKeepsItsVariables() throws Exception {
        ScriptingContext global = new ScriptingContext("global", -1, false, null, new RhinoEngine());
        global.setScriptSourceResource(new ClassPathResource("/resources/global.js"));
        ScriptingContext sheet = global.newContext();
        // t is the target at (1, 0) and p the moving object; move adds each step to p.v and
        // returns the origin, so p.v alone shows the progress.
        sheet.execute("var V = Packages.rus.sketchpad.model.Vector2D, t = {getVector: function () { return new V(1, 0); }},"
                + " p = {v: new V(0, 0), getVector: function () { return this.v; },"
                + " move: function (s) { this.v = new V(this.v.x + s.x, this.v.y + s.y); return new V(0, 0); }};"
                + " smoothMovePointTo(p, t, 0.5)", null);
        // The move is polled every 20 ms, up to about two seconds, before the assertion, since it
        // need not be finished when execute returns.
        for (int i = 0; i < 100 && !new Vector2D(1, 0).equals(sheet.execute("p.v", null)); i++) {
            Thread.sleep(20);
        }
        assertEquals(new Vector2D(1, 0), sheet.execute("p.v", null));
        // typeof on an undeclared name yields the string undefined, so p exists only in the child
        // context.
        assertEquals("undefined", global.execute("typeof p", null));
    }

    @Test
    public void thisIsTheObjectTheScriptRunsFor() {
        ICanvasObject frame = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet().getRootFrame();
        ScriptingContext global = new ScriptingContext("global", -1, false, null, new RhinoEngine());
        assertSame(frame, global.newContext().execute("this", frame));
    }
}
