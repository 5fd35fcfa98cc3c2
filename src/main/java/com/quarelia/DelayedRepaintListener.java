package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Repaint timer of a ScrollPaneBase2: when the delay runs out, the fast-scroll state ends (the pane repaints in full). */
class DelayedRepaintListener implements ActionListener {
	final ScrollPaneBase2 owner;

	DelayedRepaintListener(ScrollPaneBase2 _owner) {
		owner = _owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setActive(false);
	}
}
