package com.quarelia.entity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueChangeListener implements ActionListener {
    final ValuePanel target;

    ValueChangeListener(final ValuePanel panel) {
        this.target = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.target.disable();
    }
}
