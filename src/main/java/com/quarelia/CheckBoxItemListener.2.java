package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

// Listen for item selection, and then update the CheckBoxListPanel.
class CheckBoxItemListener implements ItemListener {

    CheckBoxItemListener(final CheckBoxListPanel panel,
            final String        name,
            final JCheckBox     check_box ) {
        this.owner    = panel;
        this.name     = name;
        this.checkBox = check_box;
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        owner.updateAfterChange(name, checkBox.isSelected());
    }

    final String         name;
    final JCheckBox      checkBox;
    final CheckBoxListPanel owner;
}
