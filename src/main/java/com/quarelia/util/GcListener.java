/*
 * Action listener that requests a garbage collection through System.gc() on every action event,
 * whatever its source.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GcListener implements ActionListener {
	final ActionOwner owner;
	
	GcListener(final ActionOwner owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		System.gc();
	}
}
