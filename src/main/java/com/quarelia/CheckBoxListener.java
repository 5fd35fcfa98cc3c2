package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The listener of a check box: either locks the report's row at the index (NodeEditor), or tells a
 * CheckBoxListPanel that the box of the given text changed.
 */
class CheckBoxListener implements ItemListener {
    final ReportContext owner;
    final int index;
    final CheckBoxListPanel panel;
    final String text;
    final JCheckBox check;

    CheckBoxListener(ReportContext ec, int i) {
        this.owner = ec;
        this.index = i;
        this.panel = null;
        this.text = null;
        this.check = null;
    }

    CheckBoxListener(CheckBoxListPanel panel, String text, JCheckBox check) {
        this.owner = null;
        this.index = -1;
        this.panel = panel;
        this.text = text;
        this.check = check;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if (this.panel != null) {
            this.panel.updateAfterChange(this.text, this.check.isSelected());
            return;
        }
        boolean selected = event.getStateChange() == ItemEvent.SELECTED;
        this.owner.setLockedAt(this.index, selected);
    }
}
