package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets a choice to the value of the radio button that was selected, and has the panel's form apply the
 * change (the radio form of {@link OptionSelectListener}).
 */
class RadioActionListener implements ActionListener {

    final ChoicePanel panel;
    final ListOption target;
    final String[] options;
    final int index;

    RadioActionListener(ChoicePanel panel, ListOption target, String[] options, int index) {
        this.panel = panel;
        this.target = target;
        this.options = options;
        this.index = index;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.setValue(options[index]);
        panel.updater.update(target, SearchFormUpdater.stateTop, true);
    }
}
