/*
 * Base controller for component forms that edit background, border, alignment and font, plus a
 * margins dialog opened from a button. The constructor first loads each control from the model and
 * registers this controller as the listener of most controls. It then calls actionPerformed once.
 * That single handler writes the whole form back to the model on every change: background panel
 * enabling, border type, alignment code and font. Because of this, one change to any control also
 * rewrites all the other values.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import rus.sketchpad.gui.components.CheckedPanel;
import rus.sketchpad.gui.components.ComponentConstants;
import rus.sketchpad.gui.components.FontFamilyComboBox;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.view.styles.EnumBorder;

/**
 * Базовый класс контроллера для компонентов, которые должны уметь делать отступ
 * и бордер.
 * 
 */
public class ComponentTemplateViewController extends ViewController implements
        ActionListener {

    /**
     * The dialog is created in a field initializer, after super(view) has set up getDialog() and
     * model.
     */
    protected final SizeMarginsDialog dialog = new SizeMarginsDialog(
            getDialog(), model);
    protected final CheckedPanel panelBackground;
    protected final CheckedPanel panelBorder;
    protected final ValueModel enumBorderModel;
    protected final JComboBox cmbBorder;
    protected final JRadioButton chkAlignLeft;
    protected final JRadioButton chkAlignRight;
    protected final JRadioButton chkAlignCenter;
    protected final JRadioButton chkAlignJustify;
    protected final ValueModel alignModel;

    /**
     * Создает форму объекта по представлению форму и связывает с моделью.
     * 
     * @param view
     *            корневой компонент формы.
     */
    public ComponentTemplateViewController(JComponent view) {
        super(view);

        JButton btnInsets = (JButton) engine.getComponent("$btnInsets");
        btnInsets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setLocationRelativeTo(getDialog());
                dialog.setVisible(true);
            }
        });

        panelBackground = (CheckedPanel) engine
                .getComponent("style.opaqueBackground");
        panelBorder = (CheckedPanel) engine.getComponent("$border");

        panelBackground.getCheckbox().addActionListener(this);
        panelBorder.getCheckbox().addActionListener(this);

        enumBorderModel = model.getValueModel("style.enumBorder");
        cmbBorder = (JComboBox) engine.getComponent("$style.enumBorder");
        // EMPTY is not offered in the list; an empty border is expressed by unticking the border
        // checkbox instead.
        cmbBorder.addItem(EnumBorder.BUTTON);
        cmbBorder.addItem(EnumBorder.ETCHED);
        cmbBorder.addItem(EnumBorder.LOWERED_BEVEL);
        cmbBorder.addItem(EnumBorder.RAISED_BEVEL);

        Object enumBorderValue = enumBorderModel.getValue();

        // Галочка бордера включена, если бордер не пустой
        boolean isEmpty = (enumBorderValue == EnumBorder.EMPTY);
        panelBorder.getCheckbox().setSelected(!isEmpty);

        // With an empty border, the combo keeps its default selection, which is written to the
        // model if the border is ticked later.
        if (!isEmpty) {
            cmbBorder.setSelectedItem(enumBorderValue);
        }

        // The inner listener forwards to the outer handler, because "this" inside the anonymous
        // class would refer to the listener itself.
        cmbBorder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ComponentTemplateViewController.this.actionPerformed(null);
            }
        });

        // This must run before the final actionPerformed, because updateTextStyle reads the font
        // combos that it assigns.
        bindTextStyle();

        chkAlignLeft = (JRadioButton) engine.getComponent("$align.left");
        chkAlignRight = (JRadioButton) engine.getComponent("$align.right");
        chkAlignCenter = (JRadioButton) engine.getComponent("$align.center");
        chkAlignJustify = (JRadioButton) engine.getComponent("$align.justify");

        alignModel = model.getValueModel("alignment");

        // The alignment buttons are optional, and only the left one is checked for presence. Codes
        // map as 0 left, 1 right, 2 center and 3 justify. Any other code selects left, and the
        // final actionPerformed then stores 0.
        if (chkAlignLeft != null) {
            switch (((Integer) alignModel.getValue()).intValue()) {
            case 0:
                chkAlignLeft.setSelected(true);
                break;
            case 1:
                chkAlignRight.setSelected(true);
                break;
            case 2:
                chkAlignCenter.setSelected(true);
                break;
            case 3:
                chkAlignJustify.setSelected(true);
                break;
            default:
                chkAlignLeft.setSelected(true);
            }

            chkAlignLeft.addActionListener(this);
            chkAlignRight.addActionListener(this);
            chkAlignCenter.addActionListener(this);
            chkAlignJustify.addActionListener(this);
        }

        // С целью обновления
        actionPerformed(null);
    }

    /**
     * Обеспечивает обновление зависимостей между кнопками.
     * 
     */
    public void actionPerformed(ActionEvent e) {
        setContainerEnabled("style.opaqueBackground", panelBackground
                .getCheckbox().isSelected());

        boolean value = panelBorder.getCheckbox().isSelected();

        // boolValue is true when the border is off, so the border container is enabled exactly
        // when its checkbox is ticked.
        boolean boolValue = !value;
        setContainerEnabled("$border", !boolValue);

        // For example, unticked writes EMPTY, while ticked with ETCHED selected in the combo
        // writes ETCHED.
        if (boolValue) {
            enumBorderModel.setValue(EnumBorder.EMPTY);
        } else {
            enumBorderModel.setValue(cmbBorder.getSelectedItem());
        }

        if (chkAlignLeft != null) {
            if (chkAlignLeft.isSelected()) {
                alignModel.setValue(0);
            } else if (chkAlignRight.isSelected()) {
                alignModel.setValue(1);
            } else if (chkAlignCenter.isSelected()) {
                alignModel.setValue(2);
            } else if (chkAlignJustify.isSelected()) {
                alignModel.setValue(3);
            } else {
                // If no alignment button is selected, 0 is stored, the same as left.
                alignModel.setValue(0);
            }
        }

        // Rebuilds the font on every action from the chosen family and size; its style is kept.
        updateTextStyle();
    }

    // Форматирование текста

    private FontFamilyComboBox cmbFontFamily;
    private JComboBox cmbFontSize;

    private ValueModel fontModel;

    /**
     * Requires the "style.font" model to hold a Font.
     */
    protected void bindTextStyle() {
        cmbFontFamily = (FontFamilyComboBox) engine
                .getComponent("$style.font-family");
        cmbFontSize = (JComboBox) engine.getComponent("$style.font-size");

        fontModel = model.getValueModel("style.font");
        Font font = (Font) fontModel.getValue();

        cmbFontFamily.setSelectedFamily(font.getName());
        // Sizes are added as boxed Integers, so setSelectedItem(font.getSize()) below matches by
        // equals.
        for (int size : ComponentConstants.FONT_SIZES) {
            cmbFontSize.addItem(size);
        }

        // If the font's size is not in FONT_SIZES, this non-editable combo keeps its current
        // selection, and the next updateTextStyle writes that size instead.
        cmbFontSize.setSelectedItem(font.getSize());

        cmbFontFamily.addActionListener(this);
        cmbFontSize.addActionListener(this);
    }

    protected void updateTextStyle() {
        String family = cmbFontFamily.getSelectedFamily();
        int size = ((Number) cmbFontSize.getSelectedItem()).intValue();

        // The style is read from the model's current font, so bold and italic survive a change of
        // family or size.
        fontModel.setValue(new Font(family, ((Font) fontModel.getValue()).getStyle(), size));
    }

}
