package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * A popup pane that offers a list of values, the selected one marked, under an optional label
 * (the pane form of {@link BaseSelector}, which is a panel item and no {@link WrapperPane}).
 * Picking a value hands it to the listener and closes the popup.
 */
public class BaseSelector2 extends WrapperPane {

    /** Told of the value picked. */
    public interface Listener {
        void selected(Object value);
    }

    private final Listener listener;
    private JComponent label;

    public BaseSelector2(Object selected, List items, Listener listener) {
        super(true, true);
        this.listener = listener;
        for (final Object item : items) {
            JRadioButton button = new JRadioButton(String.valueOf(item), item == null ? selected == null : item.equals(selected));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    pick(item);
                }
            });
            addItem(button);
        }
    }

    /** Shows the label above the values (replaces the one shown before). */
    public void setLabel(JComponent label) {
        this.label = label;
        addPrependedItem(label);
    }

    public JComponent getLabel() {
        return label;
    }

    void pick(Object value) {
        if (listener != null) listener.selected(value);
        JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
        if (popup != null) popup.setVisible(false);
    }
}
