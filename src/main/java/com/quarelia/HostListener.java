package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the header check box of a source panel: shows or hides the header and lays the panel out again.
 */
class HostListener implements ActionListener {
	final AbstractSourcePanel host;
	
	HostListener(AbstractSourcePanel host) {
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.host.updateHeaderVisibility();
		this.host.refreshLayout();
	}
}
