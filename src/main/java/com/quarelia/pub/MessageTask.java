package com.quarelia.pub;

import com.quarelia.MessageDialogs;

import java.awt.Component;

/** Shows a message over its parent once the current event is done (GroupDefinition.showMessage). */
class MessageTask implements Runnable {

	final Component parent;
	final String title;
	final String message;

	MessageTask(final Component parent, final String title, final String message) {
		this.parent = parent;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		MessageDialogs.showMessage(parent, title, message);
	}
}
