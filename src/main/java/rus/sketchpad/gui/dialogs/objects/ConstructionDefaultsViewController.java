/*
 * Pages through a card-layout panel by means of a combo box. Every child of the cards panel
 * becomes a combo entry named after the component. Choosing an entry shows that card and repacks
 * the dialog to fit it. Next and Previous move the combo selection cyclically, and that change
 * fires the combo's own handler to switch the card.
 */
package rus.sketchpad.gui.dialogs.objects;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import rus.sketchpad.gui.components.PageItem;
import rus.sketchpad.gui.components.ViewController;

/**
 * Контроллер для формы настроек графического представления по умолчанию.
 * 
 */
public class ConstructionDefaultsViewController extends ViewController {

    /**
     * These initializers run after super(view), so the engine already holds the form's components.
     */
    final JPanel panelCards = (JPanel) engine.getComponent("$panelCards");
    final CardLayout cardsLayout = (CardLayout) panelCards.getLayout();

    final JComboBox cmbPages = (JComboBox) engine.getComponent("$cmbPages");

    private final JButton btnNext = (JButton) engine
            .getComponent("$btnNext");
    private final JButton btnPrev = (JButton) engine
            .getComponent("$btnPrevious");

    /**
     * Создает форму объекта по представлению форму и связывает с моделью.
     * 
     * @param view
     *            корневой компонент формы.
     */
    public ConstructionDefaultsViewController(JComponent view) {
        super(view);
        
        Component items[] = panelCards.getComponents();
        for (int i = 0; i < items.length; i++) {
            Component item = items[i];
            cmbPages.addItem(new PageItem(item.getName(), item));
        }

        // обработчик переключения страниц
        cmbPages.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComponent selComponent = (JComponent) ((PageItem) cmbPages
                    .getSelectedItem()).getValue();
                
                // The card is chosen by the component's "_constraints" client property, not by the
                // name shown in the combo.
                cardsLayout.show(panelCards, (String) selComponent
                    .getClientProperty("_constraints"));

                // подгоняем размер диалога под выбранную страницу
                ConstructionDefaultsViewController.this.getDialog().pack();
            }
        });

        //переход на следующую страницу
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = cmbPages.getSelectedIndex();
                // The index wraps around: with 5 pages, Next from index 4 goes to 0. With nothing
                // selected (index -1), it goes to page 0.
                cmbPages.setSelectedIndex((index + 1) % cmbPages.getItemCount());
            }
        });

        //переход на предыдущую страницу
        btnPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = cmbPages.getSelectedIndex();
                // Java's % keeps the sign of the dividend, so with 5 pages index 0 gives -1 and
                // index -1 gives -2. Both then wrap to 4 below.
                index = (index - 1) % cmbPages.getItemCount();

                // потому что отрицательные индексы не разрешены
                if (index < 0) {
                    index = cmbPages.getItemCount() - 1;
                }

                cmbPages.setSelectedIndex(index);
            }
        });

    }

}
