/*
 * Stores a component and a flag so that TableScrollPane.setWrapped can be called with them later,
 * on whichever thread runs it.
 */
package com.quarelia;

import javax.swing.JComponent;

class VisibilityRunnable implements Runnable {
	final JComponent component;
	final boolean visible;
	
	VisibilityRunnable(JComponent component, boolean visible) {
		this.component = component;
		this.visible = visible;
	}

	@Override public void run() {
		TableScrollPane.setWrapped(component, visible);
	}
}
