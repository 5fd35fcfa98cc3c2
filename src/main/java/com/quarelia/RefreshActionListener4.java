/*
 * ActionListener that calls isActive() on its ScrollButtonRepeater on each action event and
 * ignores the result.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener4 implements ActionListener {

    RefreshActionListener4(final ScrollButtonRepeater repeater) {
        target = repeater;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.isActive();
    }

    final ScrollButtonRepeater target;
}
