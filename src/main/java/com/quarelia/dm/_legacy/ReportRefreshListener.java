/*
 * On any action event, calls refresh on the target draw state; the event itself is ignored.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportRefreshListener implements ActionListener {
	ReportRefreshListener(DrawState target) {
		this.target = target;
	}

	final DrawState target;

	@Override
	public void actionPerformed(ActionEvent e) {
		this.target.refresh();
	}
}
