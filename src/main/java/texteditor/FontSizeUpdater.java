/*
 * Editor command that clears the helper's font size combo by selecting the empty string when the
 * UI is updated.
 */
package texteditor;

import rus.sketchpad.gui.components.editors.EditorCommand;

class FontSizeUpdater implements EditorCommand {
  final FormattingEditorHelper helper;

  FontSizeUpdater(FormattingEditorHelper aHelper) {
    helper = aHelper;
  }

  public void updateUI() {
    helper.cmbFontSizes.setSelectedItem("");
  }
}
