/*
 * Action listener that runs the window's handleAction at most once, setting the shared handled
 * flag first so later or re-entrant events are ignored.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinorWindowActionListener implements ActionListener {
	MinorWindowActionListener(MinorWindow ctx) {
		this.ctx = ctx;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!this.ctx.handled) {
			this.ctx.handled = true;
			this.ctx.handleAction();
		}
	}

	final MinorWindow ctx;
}
