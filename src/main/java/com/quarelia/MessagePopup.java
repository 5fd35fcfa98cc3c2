package com.quarelia;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * A short message that shows near a window for a while, without asking for an answer.
 */
public interface MessagePopup {

	/** Shows the message. */
	void start();

	/** Hides the message before its time is up. */
	void stop();

	/** Shows a message near the window of the component. */
	public static MessagePopup show(Component parent, String message) {
		Window window = parent instanceof Window ? (Window) parent : (parent == null ? null : SwingUtilities.getWindowAncestor(parent));
		MessagePopup popup = new MessagePopupWindow(window, message, null);
		popup.start();
		return popup;
	}
}
