/*
 * Maps six palette command ids to colours and binds all of them to this one controller, so each
 * invocation looks up its colour by the invoked command's id. The colour is set as the
 * style.paletteColor property of every selected object in one undo transaction, and the canvas is
 * redrawn.
 */
package controllers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import undo.PropertyChangeAction;
import undo.UndoTransaction;

/**
 * The colour commands of the palette ("color-black", "color-red" and so on): the palette colour
 * of the selected objects' styles (a point's filling, else the colour) becomes the command's, one
 * undo step.
 */
public class ColorController extends AbstractController {
    /**
     * Insertion-ordered, so the commands are bound in the order they are listed.
     */
    private static final Map COLORS = new LinkedHashMap();

    static {
        COLORS.put("color-black", Color.BLACK);
        COLORS.put("color-red", Color.RED);
        COLORS.put("color-green", new Color(0, 160, 0));
        COLORS.put("color-blue", Color.BLUE);
        COLORS.put("color-orange", Color.ORANGE);
        COLORS.put("color-magenta", Color.MAGENTA);
    }

    public ColorController() {
        // The id given here is one of the map keys, and bindCommand binds every key.
        super("color-black");
    }

    protected void bindCommand() {
        for (Iterator i = COLORS.keySet().iterator(); i.hasNext();) {
            bind((String) i.next());
        }
    }

    public void color(CommandInvocation event) {
        ISheet sheet = getActiveSheet();
        // Works on a copy of the selection; an empty selection changes nothing and records no undo
        // step.
        List selected = new ArrayList(sheet.getSelection().list());
        if (selected.isEmpty()) {
            return;
        }
        // The invoked id picks the colour: "color-blue" gives Color.BLUE.
        Color color = (Color) COLORS.get(event.getCommand().getId());
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        for (Iterator i = selected.iterator(); i.hasNext();) {
            transaction.add(new PropertyChangeAction(i.next(), "style.paletteColor", color));
        }
        transaction.commit(SketchpadResources.formatUndo("undo.color", selected));
        getViewCanvas().setDirty(true);
    }
}
