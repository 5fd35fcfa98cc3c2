/*
 * Swing action listener that copies the combo box's chosen entry into a list option and then asks
 * the owning panel's updater to refresh the form, starting from that option.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class OptionSelectListener implements ActionListener {

    final ListOption target;
    final String[] options;
    final JComboBox comboBox;
    final ChoicePanel panel;

    OptionSelectListener(ChoicePanel panel, ListOption target, String[] options, JComboBox comboBox) {
        this.panel = panel;
        this.target = target;
        this.options = options;
        this.comboBox = comboBox;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The combo's selected index is used directly as an index into options, so the array must
        // list entries in the combo's item order.
        target.setValue(options[comboBox.getSelectedIndex()]);
        panel.updater.update(target, SearchFormUpdater.stateTop, true);
    }
}
