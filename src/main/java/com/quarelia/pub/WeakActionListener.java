/*
 * Action listener holding its tooltip only weakly, so it does not keep the tooltip alive; each
 * event calls clearPressedIfInactive if the tooltip still exists, and otherwise does nothing.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

final class WeakActionListener implements ActionListener {
	final WeakReference<TooltipPopup> owner;

	WeakActionListener(TooltipPopup tooltip) {
		this.owner = new WeakReference<TooltipPopup>(tooltip);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TooltipPopup focus = owner.get();
		if (focus != null) {
			focus.clearPressedIfInactive();
		}
	}
}
