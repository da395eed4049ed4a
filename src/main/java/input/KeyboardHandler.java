package input;

import java.awt.Component;
import java.io.IOException;

import org.pietschy.command.CommandManager;

import rus.sketchpad.global.IWorkbook;
import rus.sketchpad.helpers.ReaderFactory;
import xml.XmlException;

/**
 * Owns the key bindings: builds the dispatcher from the key-binding document, attaches it, and
 * resets it whenever another sheet becomes active.
 */
public class KeyboardHandler {
    private final KeyboardDispatcher dispatcher;

    public KeyboardHandler(ReaderFactory keyBindings, CommandManager cman, Component component,
            IWorkbook workbook) throws IOException, XmlException {
        // The dispatcher is built, attached, and then hooked to sheet changes. A binding document
        // that cannot be read or parsed throws before anything is attached.
        dispatcher = new KeyBindingLoader(keyBindings).buildDispatcher(cman);
        dispatcher.attach(component);
        // The listener calls reset on each sheet change, so a state entered on one sheet does not
        // carry over.
        workbook.addWorkbookSheetsListener(new SheetChangeListener(this));
    }

    public void reset() {
        dispatcher.reset();
    }
}
