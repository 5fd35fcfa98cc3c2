/*
 * Thread body that stops every resource of the resource manager service, and does nothing when no
 * service is running; failures are reported as fatal and printed instead of being thrown.
 */
package com.quarelia.resman;

import com.quarelia.util.ManagedThread;
import com.quarelia.util.ErrorLogger;

class ResourceThread extends ManagedThread {
	final StartupThread owner;
	ResourceThread(StartupThread owner, ThreadGroup group, String name) {
		super(group, name);
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			ResourceManager service = ResourceManager2.getServiceIfRunning();
			if (service != null)
				service.stopAll();
		} catch (Exception ex) {
			ErrorLogger.reportFatal(ex);
			ex.printStackTrace();
		}
	}
}
