/*
 * Defines the five border kinds a component style can choose from and turns each one into a Swing
 * Border; EnumType identifies each kind by its key.
 */
package rus.sketchpad.view.styles;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import rus.sketchpad.helpers.EnumType;

public class EnumBorder extends EnumType {
  public static final EnumBorder EMPTY = new EnumBorder("enumborder.empty");
  public static final EnumBorder ETCHED = new EnumBorder("enumborder.etched");
  public static final EnumBorder LOWERED_BEVEL = new EnumBorder("enumborder.lowered-bevel");
  public static final EnumBorder RAISED_BEVEL = new EnumBorder("enumborder.raised-bevel");
  public static final EnumBorder BUTTON = new EnumBorder("enumborder.button");

  /**
   * Built once in the static block and returned by every LOWERED_BEVEL call, so all users share
   * one Border instance.
   */
  private static final CompoundBorder LOWERED_BEVEL_BORDER;

  static {
    // a lowered bevel framed by a gray line
    Border simple = BorderFactory.createLoweredBevelBorder();
    LOWERED_BEVEL_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), simple);
  }

  private EnumBorder(String key) {
    super(key);
  }

  public Border createBorder() {
    // Chooses by identity. Because the constructor is private, only the five constants above reach
    // this chain. BUTTON asks UIManager at call time, so it follows the current look and feel.
    if (this == EMPTY) return BorderFactory.createEmptyBorder();
    else if (this == ETCHED) return BorderFactory.createEtchedBorder();
    else if (this == RAISED_BEVEL) return BorderFactory.createRaisedBevelBorder();
    else if (this == LOWERED_BEVEL) {
      // Unlike the other branches, this returns the shared compound border instead of asking
      // BorderFactory.
      return LOWERED_BEVEL_BORDER;
    } else if (this == BUTTON) return UIManager.getBorder("Button.border");
    else throw new IllegalArgumentException("Can't recognize border type:'" + getName() + "'");
  }
}
