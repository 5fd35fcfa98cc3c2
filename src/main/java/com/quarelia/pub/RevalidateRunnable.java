/*
 * Revalidates and repaints the minor window's content panel when it has one. It then adds a
 * HostWindowListener wrapping this task to the component window.
 */
package com.quarelia.pub;

import com.quarelia.ComponentWindow;

import javax.swing.JComponent;

class RevalidateRunnable implements Runnable {
	final MinorWindow pdw;
	final ComponentWindow dsw;
	final AppContext2 appContext;

	RevalidateRunnable(AppContext2 appContext2, MinorWindow pdw, ComponentWindow dsw) {
		this.appContext = appContext2;
		this.pdw = pdw;
		this.dsw = dsw;
	}

	@Override
	public void run() {
		JComponent comp = pdw.getContentPanel();
		if (comp != null) {
			comp.revalidate();
			comp.repaint();
		}
		// Each run adds one more listener to the window.
		dsw.addWindowListener(new HostWindowListener(this));
	}
}
