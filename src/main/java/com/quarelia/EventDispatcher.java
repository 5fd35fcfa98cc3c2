package com.quarelia;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

/**
 * Hands mouse events to its handler on the Swing event thread ({@link MouseEventRunnable}).
 */
public class EventDispatcher {

	/** What the dispatcher hands each mouse event to. */
	public interface Handler {
		void handle(MouseEvent event);
	}

	final Handler handler;

	public EventDispatcher(Handler handler) {
		this.handler = handler;
	}

	/** Hands the event to the handler once the events already queued are done. */
	public void dispatch(MouseEvent event) {
		EventQueue.invokeLater(new MouseEventRunnable(this, event));
	}
}
