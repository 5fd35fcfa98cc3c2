package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener {
    final ReportContext owner;
    final int index;

    CheckBoxListener(ReportContext ec, int i) {
        this.owner = ec;
        this.index = i;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        boolean selected = event.getStateChange() == ItemEvent.SELECTED;
        this.owner.setLockedAt(this.index, selected);
    }
}
