package com.quarelia;

import java.awt.Component;

/**
 * Runnable that passes the stored component, text and flag to
 * UiEventHelper.showMessageOn.
 */
class MessageRunnable implements Runnable {

	final Component component;

	final String text;

	final boolean isError;

	MessageRunnable(Component component, String text, boolean isError) {
		this.component = component;

		this.text = text;

		this.isError = isError;
	}

	/**
	 * Calls UiEventHelper.showMessageOn with the stored arguments.
	 */
	public void run() {
		UiEventHelper.showMessageOn(this.component, this.text, this.isError);
	}
}
