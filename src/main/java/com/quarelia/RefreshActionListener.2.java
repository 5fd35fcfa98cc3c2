package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final HeaderPanel host;
	
	RefreshActionListener(HeaderPanel host) {
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.host.updateHeaderVisibility();
		this.host.refreshLayout();
	}
}
