package com.quarelia;

import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * Hover handling for a mouse handler: a mouse move is kept as the pending event, and once the mouse
 * rests for the tooltip delay, {@link TooltipListener} hands that event to the handler.
 */
public class MenuView {

	final MouseHandler handler;

	/** The last mouse move that waits for the delay, or null. */
	WeakReference<MouseEvent> pendingEvent;

	/** Keeps the pending event reachable until the next mouse move replaces it. */
	private MouseEvent pendingEventStrong;

	private final Timer timer;

	public MenuView(final MouseHandler handler) {
		this.handler = handler;
		this.timer = new Timer(ToolTipManager.sharedInstance().getInitialDelay(), new TooltipListener(this));
		this.timer.setRepeats(false);
	}

	/** Keeps the event and starts the delay again. */
	public void mouseMoved(final MouseEvent me) {
		pendingEventStrong = me;
		pendingEvent = new WeakReference<MouseEvent>(me);
		timer.restart();
	}
}
