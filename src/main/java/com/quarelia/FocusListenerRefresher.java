package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusListenerRefresher extends FocusAdapter {

    final ActionTarget host;

    FocusListenerRefresher(ActionTarget host_) {
		host = host_;
	}

	// Re-registers the host's listener so it is attached exactly once.
	@Override
    public void focusGained(FocusEvent e) {
        host.getTextField().removeFocusListener(host.focusListener);
        host.getTextField().addFocusListener(host.focusListener);
    }
}
