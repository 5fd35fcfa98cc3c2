/*
 * Queued with a resource key; when run, it submits a ConfigFileReader for that key to the root
 * model's dispatcher, and does nothing if that model is inactive.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ConfigFileReader;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.res.Resource;

class NotifyRunnable implements Runnable {
	
	final ChangeType app;
	final Resource key;
	
	NotifyRunnable(ChangeType app, Resource key) {
		this.app = app;
		this.key = key;
	}

	@Override
	public void run() {
		final ActionContext context = app.panel.getConfig().getRootModel();
		if (!context.isActive()) return;

		context.dispatcher.submit(new ConfigFileReader(key));
	}

}
