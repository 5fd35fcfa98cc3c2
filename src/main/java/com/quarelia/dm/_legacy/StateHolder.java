package com.quarelia.dm._legacy;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import com.quarelia.util.EdtUtil;

/**
 * Follows the mouse buttons over a {@link DataPanel}: while one is held down
 * (the user drags the flow or its scroll bars) the panel's view position is
 * stored as adjusting ({@link DataPanel#pendingScroll}); once it is released
 * the final position is stored, after the events of the release.
 */
class StateHolder implements AWTEventListener {
	PendingOp op; boolean flag;

	final DataPanel owner;

	StateHolder(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (!(event instanceof MouseEvent) || !(event.getSource() instanceof Component)
				|| !SwingUtilities.isDescendingFrom((Component) event.getSource(), owner)) {
			return;
		}
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			flag = true;
			owner.pendingScroll = true;
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED && flag) {
			flag = false;
			if (op == null) {
				op = new PendingOp(this);
				EdtUtil.invokeLater(op);
			}
		}
	}
}
