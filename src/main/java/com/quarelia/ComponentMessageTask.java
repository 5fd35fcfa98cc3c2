/*
 * Runnable that shows a message for a component through DialogMessages, skipping it when the
 * owner's view is closed by the time it runs.
 */
package com.quarelia;

import java.awt.Component;

class ComponentMessageTask implements Runnable {

	final Component component;
	final String message;
	final DownloadCompletionListener owner;

	ComponentMessageTask(final DownloadCompletionListener owner, final Component component, final String message) {
		this.owner = owner;
		this.component = component;
		this.message = message;
	}

	@Override
	public void run() {
		if (! owner.owner.view.isClosed())
			DialogMessages.showMessage(component, message);
	}
	
}
