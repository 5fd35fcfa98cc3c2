/*
 * On each action, opens the memory monitor dialog for the frame obtained from the owning window
 * menu entry.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener3 implements ActionListener {
	
	final WindowMenuEntry owner;
	
	ToolbarActionListener3(final WindowMenuEntry owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		MemoryMonitorDialog.show(WindowMenuEntry.getFrame(owner));
	}
}
