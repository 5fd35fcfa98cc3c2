package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
    final ToggleTarget target;

    ToggleListener(ToggleTarget toggle) {
        super();
        this.target = toggle;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.target.setEnabled(!this.target.enabled);
    }
}
