/*
 * Background task whose run asks the given launcher's environment to refresh its folders.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.util.BaseTask3;

/**
 * A background task.
 */
class RefreshTask extends BaseTask3 {
	final ServerLauncher launcher;
	
	RefreshTask(ServerLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.environment.refreshFolders();
	}
}
