/*
 * A Runnable whose run calls ServerLauncher.launch; the handler it is given stays in a field.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerLauncher;

class LaunchTask implements Runnable {
	final EntLaunchHandler handler;

	LaunchTask(EntLaunchHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ServerLauncher.launch();
	}
}
