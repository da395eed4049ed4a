/*
 * Wraps another step and forwards every call and input event to it, with two exceptions. A
 * configured keystroke, or a multi-click when that option is on, is swallowed and turned into a
 * break event posted to the step owner. setStepOwner both stores the owner and passes it to the
 * wrapped step, and it must be called before any break is sent.
 */
package galnovio;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.control.impl.fsm.IStep;
import rus.sketchpad.control.impl.fsm.IStepOwner;
import rus.sketchpad.control.impl.fsm.StepEvent;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;

public class BreakTriggerWrapper implements IStep {

    private static final Log log = LogFactory.getLog( BreakTriggerWrapper.class );


    /**
     * A single static event shared by every wrapper instance.
     */
    public static final StepEvent breakEvent = new StepEvent("break");

    /** The control that we will wrap */
    private final IStep wrapped;

    /**
     * When null, key events are never treated as a break and all of them reach the wrapped step.
     */
    private final KeyStroke keyStroke;

    /** If true, double-click breaks, too */
    private final boolean clickBreak;

    /** Step owner that receives the break event */
    private IStepOwner stepOwner;

    public BreakTriggerWrapper(IStep _wrapped, KeyStroke _keyStroke,
            boolean _clickBreak)
    {
        wrapped = _wrapped;
        keyStroke = _keyStroke;
        clickBreak = _clickBreak;
    }

    public void setStepOwner(IStepOwner owner)
    {
        stepOwner = owner;
        // pass the step owner on to the wrapped control
        wrapped.setStepOwner( stepOwner );
    }

    public void start()
    {
        wrapped.start();
    }

    public void setTargetFrame(IFrame frame)
    {
        wrapped.setTargetFrame(frame);
    }

    public void end()
    {
        wrapped.end();
    }

    /**
     * getKeyStrokeForEvent builds a typed, pressed or released stroke depending on the event, and
     * these never compare equal, so a configured stroke can trigger in only one of the three key
     * handlers. A matching event is not forwarded.
     */
    public void keyTyped(KeyEvent e)
    {
        if (keyStroke != null) {
            KeyStroke typed = KeyStroke.getKeyStrokeForEvent(e);
            // we have break keystroke!
            if (keyStroke.equals(typed)) {
                sendBreak();
                return;
            }
        }
        wrapped.keyTyped(e);
    }

    public void keyPressed(KeyEvent e)
    {
        if (keyStroke != null) {
            KeyStroke typed = KeyStroke.getKeyStrokeForEvent(e);
            // we have break keystroke!
            if (keyStroke.equals(typed)) {
                sendBreak();
                return;
            }
        }
        wrapped.keyPressed(e);
    }

    public void keyReleased(KeyEvent e)
    {
        if (keyStroke != null) {
            KeyStroke typed = KeyStroke.getKeyStrokeForEvent(e);
            // we have break keystroke!
            if (keyStroke.equals(typed)) {
                sendBreak();
                return;
            }
        }
        wrapped.keyReleased(e);
    }

    public void mousePressed(MouseEvent e)
    {
        // A click count above 1 breaks here and also in mouseClicked, and the matching event is
        // not forwarded; mouseReleased always forwards.
        if (clickBreak && e.getClickCount() > 1) {
            sendBreak();
            return;
        }
        wrapped.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        wrapped.mouseReleased(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        if (clickBreak && e.getClickCount() > 1) {
            sendBreak();
            return;
        }
        wrapped.mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e)
    {
        wrapped.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
        wrapped.mouseExited(e);
    }

    public void mouseDragged(MouseEvent e)
    {
        wrapped.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e)
    {
        wrapped.mouseMoved(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
        wrapped.mouseWheelMoved(e);
    }

    private void sendBreak()
    {
        stepOwner.postEvent( breakEvent );
    }

    public void selectObject(ICanvasObject obj)
    {
        wrapped.selectObject( obj );
    }
    
    @Override
    public String toString()
    {
        // Shows only the wrapped step, so the keystroke and click settings do not appear.
        return "wrapped[" + wrapped + "]";
    }
}
