/*
 * Toggles the target panel on a mouse release that is a single click, not already consumed and not
 * a popup trigger.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SingleClickListener extends MouseAdapter {

	final CollapsiblePanel target;

	SingleClickListener(CollapsiblePanel target) {
		this.target = target;
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getClickCount()>1) return;
		if (e.isConsumed()) return;
		if (e.isPopupTrigger()) return;
		target.toggle();
	}

}
