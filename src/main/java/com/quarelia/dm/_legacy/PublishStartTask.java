/*
 * Background task that starts the panel's publisher on the panel itself with this task's status
 * and two true flags.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BackgroundTask;

class PublishStartTask extends BackgroundTask {
	
	final ItemsPanel panel;

	PublishStartTask(ItemsPanel panel) {
		super();
		this.panel=panel;
	}

	@Override
	public void run() throws Exception {
		this.panel.publisher.publish(this.panel,getStatus(),true,true);
	}
	
}
