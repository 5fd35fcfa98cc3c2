/*
 * Global AWT listener that feeds an IdleDetector. It drops filtered events, updates suppression
 * state when a window opens or closes or a popup is shown, and refreshes the open-window state on
 * input and focus events. It then records timestamps: hover-style mouse moves set
 * lastActivityTime, and every other event that isUserActivity rejects sets lastEventTime.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JPopupMenu;


class IdleEventListener implements AWTEventListener {

	final IdleDetector o;
	
	IdleEventListener(IdleDetector o) {
		this.o = o;
	}

	@Override
	public void eventDispatched(AWTEvent event_) {
		// Fetched once per event; only whether it is null matters below, where it decides whether
		// to leave the dispatch block early and whether a hover event also updates lastEventTime.
		int[] flags=ComponentUtil.getFlags();
		if (EventFilter.isIgnored(event_)) {
			return;
		}
		dispatch: {
		if (event_ instanceof WindowEvent && (event_.getID() == WindowEvent.WINDOW_OPENED || event_.getID() == WindowEvent.WINDOW_CLOSED)) {
			o.refreshSuppressed();
			// With flags present, the remaining dispatch checks are skipped; with null flags, the
			// event goes on to the next tests.
			if(flags!=null)break dispatch;
		}
		if (event_ instanceof ComponentEvent && ((ComponentEvent)event_).getID() == ComponentEvent.COMPONENT_SHOWN && event_.getSource() instanceof JPopupMenu) {
			o.refreshSuppressed();
			if(flags!=null)break dispatch;
		}
		if (event_ instanceof InputEvent || event_ instanceof FocusEvent) {
			o.refreshOpenWindow();
		}
		}

		// Events judged to be user activity leave both timestamps unchanged.
		if (o.isUserActivity(event_)) {
			return;
		}
		
		if (event_ instanceof MouseEvent && (event_.getID() == MouseEvent.MOUSE_MOVED || event_.getID() == MouseEvent.MOUSE_ENTERED || event_.getID() == MouseEvent.MOUSE_EXITED)) {
			o.lastActivityTime = System.currentTimeMillis();
			// With flags null, a hover event also updates lastEventTime.
			if (flags!=null) return;
		}
		
		o.lastEventTime = System.currentTimeMillis();
	}
}
