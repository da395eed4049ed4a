/*
 * Copy, cut and paste through the program's commands, using the system clipboard. The tests check
 * that paste makes new, distinctly labelled objects whose dependencies point into the pasted copy.
 * They also check that parents left out of the selection come along, that property expressions are
 * rewritten to name the pasted objects, and that clipboard content that is not a construction is
 * ignored.
 */
package editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import controllers.RunningProgram;
import rus.sketchpad.model.ExpressionProperty;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import scripting.ScriptExpression;
import undo.UndoManager;

public class ClipboardTest {
    private final RunningProgram program = new RunningProgram();
    private final List objects = program.objects();
    private final UndoManager undo = program.sheet.getUndoManager();
    /**
     * The system clipboard; the last test writes its own contents into it.
     */
    private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    private IPointObject point(int index) {
        return (IPointObject) objects.get(index);
    }

    private Vector2D at(int index) {
        return point(index).getVector();
    }

    /** Triangle ABC (points 0, 1, 3; sides 2, 4, 5) and the midpoint 6 of side AB. */
    private void triangleWithMidpoint() {
        // The corners are (-5, 5), (5, 5) and (0, -5). The later segments click points that
        // already exist, so the three vertices are shared: 3 points, 3 sides and 1 midpoint make 7
        // objects.
        program.make("segment", 100, 100, 300, 100);
        program.make("segment", 300, 100, 200, 300);
        program.make("segment", 200, 300, 100, 100);
        program.make("midpoint", 200, 100);
        assertEquals(7, objects.size());
    }

    @Test
    public void aPastedTriangleIsANewCopyWhoseMidpointFollowsIt() {
        triangleWithMidpoint();
        program.make("select-all");
        program.command("copy").execute();
        program.command("paste").execute();
        assertEquals(14, objects.size());
        // The paste is placed one unit right and one unit down of the original: pasted A (index 7)
        // minus A is (1, -1).
        assertEquals(new Vector2D(1, -1), at(7).diff(at(0)));
        // After the paste, the selection is the seven pasted objects.
        assertEquals(7, program.sheet.getSelection().list().size());
        HashSet labels = new HashSet();
        // Fourteen distinct labels: no pasted object shares a name with an original.
        for (int i = 0; i < 14; i++) {
            labels.add(objects.get(i).toString());
        }
        assertEquals(14, labels.size());
        point(7).move(new Vector2D(-4, 0));
        // The pasted midpoint follows the pasted A and B, and the original midpoint still lies
        // between the original ends.
        assertEquals(at(7).add(at(8)).mul(0.5), at(13));
        assertEquals(at(0).add(at(1)).mul(0.5), at(6));
        // One undo removes the whole paste.
        undo.undo();
        assertEquals(7, objects.size());
    }

    @Test
    public void cutTakesTheSelectionAwayAndUndoBringsItBack() {
        triangleWithMidpoint();
        program.make("select-all");
        program.command("cut").execute();
        assertEquals(0, objects.size());
        undo.undo();
        assertEquals(7, objects.size());
        // Pasting after the undo still brings seven more objects, so cut had put them on the
        // clipboard.
        program.command("paste").execute();
        assertEquals(14, objects.size());
    }

    /** The copy of a midpoint alone carries its segment and that segment's ends. */
    @Test
    public void aCopyWhoseParentsWereNotSelectedBringsThem() {
        // Points 0 and 1, segment 2 and midpoint 3. Only the midpoint is copied, and the paste
        // adds its ends as 4 and 5, its segment as 6 and itself as 7.
        program.make("segment", 100, 100, 300, 100);
        program.make("midpoint", 200, 100);
        program.sheet.getSelection().replaceWith((ICanvasObject) objects.get(3));
        program.command("copy").execute();
        program.command("paste").execute();
        assertEquals(8, objects.size());
        assertNotSame(objects.get(2), ((ICanvasObject) objects.get(7)).getParents().get(0));
        assertSame(objects.get(6), ((ICanvasObject) objects.get(7)).getParents().get(0));
        // Moving an original end leaves the pasted midpoint between the pasted ends 4 and 5.
        point(0).move(new Vector2D(0, 3));
        assertEquals(at(4).add(at(5)).mul(0.5), at(7));
    }

    /** B's x is A's through a property expression, which is copied with B and names the pasted A. */
    @Test
    public void aPastedPropertyExpressionFollowsThePastedParent() {
        program.make("point", 100, 100);
        program.make("point", 300, 200);
        ExpressionProperty x = new ExpressionProperty(program.sheet.getScriptingContext(), "glue.x");
        // The script names point A by its uid.
        x.setExpression(new ScriptExpression(point(0).getUid() + ".getVector().x"));
        point(1).getExpressions().addExpression(x);
        point(1).isValid(); // as drawing validates it
        program.make("select-all");
        program.command("copy").execute();
        program.command("paste").execute();
        assertEquals(4, objects.size());
        // Moving the pasted A changes the pasted B's x, and the original pair stays linked.
        point(2).move(new Vector2D(3, 0));
        point(3).isValid();
        assertEquals(at(2).x, at(3).x, 1e-9);
        point(1).isValid();
        assertEquals(at(0).x, at(1).x, 1e-9);
    }

    @Test
    public void pasteOfNothingOrOfForeignTextDoesNothing() {
        program.make("point", 100, 100);
        // Plain text that is not a copied construction is ignored by paste.
        clipboard.setContents(new StringSelection("<p>some text</p>"), null);
        program.command("paste").execute();
        // A transferable that offers no data flavours at all is ignored as well.
        clipboard.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[0];
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return false;
            }

            public Object getTransferData(DataFlavor flavor) {
                return null;
            }
        }, null);
        program.command("paste").execute();
        assertEquals(1, objects.size());
        // Neither paste recorded an undo step: one undo removes the point, and after that nothing
        // is left to undo.
        undo.undo();
        assertEquals(0, objects.size());
        assertFalse(undo.canUndo());
    }
}
