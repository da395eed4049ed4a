package rus.sketchpad.helpers.animation;

import javax.swing.Timer;

/**
 * The animation clock: it ticks 25 times a second on the Swing thread while running.
 */
public class AnimationTimer extends Timer {
    public AnimationTimer() {
        // 40 ms between ticks: 1000 / 40 = 25 a second. No listener yet; add one before start.
        super(40, null);
    }
}
