/*
 * Calls disable on the panel it was built with whenever an action event arrives, and ignores the
 * event's contents.
 */
package com.quarelia.entity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueChangeListener implements ActionListener {
    final AbstractToggleablePanel<?> target;

    ValueChangeListener(final AbstractToggleablePanel<?> panel) {
        this.target = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.target.disable();
    }
}
