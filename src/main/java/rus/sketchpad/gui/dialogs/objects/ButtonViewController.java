/*
 * Controller for button object forms: it opens on the second tab and applies the given base font
 * and colour to the rich-text editor named "actionName".
 */
package rus.sketchpad.gui.dialogs.objects;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

import rus.sketchpad.gui.components.editors.richeditor.RichTextEditor;

public class ButtonViewController extends BaseComponentViewController {

	public ButtonViewController(JComponent view) {
		super(view);
	}

	/**
	 * Кнопка по умолчанию открывает вторую вкладку.
	 */
	@Override
	public int getDefaultTabIndex() {
		// Tab indices are zero-based, so 1 is the second tab.
		return 1;
	}

	@Override
	protected void setFontAndColorInRichText(Font font, Color color) {
		RichTextEditor svyActionName = (RichTextEditor)engine.getComponent("actionName");
		svyActionName.setBaseFont(font);
		svyActionName.setBaseForeground(color);
		}
}
