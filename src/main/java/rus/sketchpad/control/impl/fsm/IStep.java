package rus.sketchpad.control.impl.fsm;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;

/**
 * A state that takes the canvas input while it is current and posts its events to its owner.
 */
public interface IStep extends State, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {
    void setStepOwner(IStepOwner owner);

    void start();

    void end();

    void setTargetFrame(IFrame frame);

    /** Takes the object as if it had been picked on the canvas. */
    void selectObject(ICanvasObject obj);
}
