/*
 * Editor command that resets the helper's font family chooser to an empty family when the UI is
 * updated.
 */
package texteditor;

import rus.sketchpad.gui.components.editors.EditorCommand;

class FontFamilyUpdater implements EditorCommand {
  final FormattingEditorHelper helper;

  FontFamilyUpdater(FormattingEditorHelper aHelper) {
    helper = aHelper;
  }

  public void updateUI() {
    helper.cmbFontFamilies.setSelectedFamily("");
  }
}
