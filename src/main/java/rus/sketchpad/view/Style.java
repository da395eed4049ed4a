package rus.sketchpad.view;

import java.awt.Color;

import javax.swing.event.ChangeListener;

import persistence.Persistent;

/**
 * The look of a canvas object: saved, cloned and observed for changes.
 */
public interface Style extends Cloneable, Persistent {
    Color getColor();

    void setColor(Color color);

    /**
     * The color the palette edits; some styles map it to another color than getColor.
     */
    Color getPaletteColor();

    /**
     * A style may store the palette colour as a different colour from the one getColor returns.
     */
    void setPaletteColor(Color color);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);

    /**
     * Declared as Style, so callers need no cast from Object.
     */
    Style clone();
}
