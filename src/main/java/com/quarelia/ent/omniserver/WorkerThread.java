/*
 * Managed thread whose run makes one refreshFolders call on OmniServer's controller and then ends.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.util.ManagedThread;

class WorkerThread extends ManagedThread {
	
	final OmniServer owner;

	WorkerThread(OmniServer omniServer, ThreadGroup group, String name) {
		super(group, name);
		this.owner = omniServer;
	}

	@Override
	public void run() {
		owner.controller.refreshFolders();
	}

}
