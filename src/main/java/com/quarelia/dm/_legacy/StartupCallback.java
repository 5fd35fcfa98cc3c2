package com.quarelia.dm._legacy;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Callback5;
import com.quarelia.pub.WorkspacePanel;

/**
 * The merge session's startup hook: a session that starts while the merge is pending registers the merge with its
 * content view too, so that closing that view closes the merge, as SessionStartTask does for the view it started in.
 */
class StartupCallback implements Callback5 {

	final SessionStartTask owner;

	StartupCallback(SessionStartTask owner) {
		this.owner = owner;
	}

	@Override
	public void accept(WorkspacePanel session) {
		if (owner.session.pendingJob != null && session.getContentView() instanceof AppContext2) {
			((AppContext2) session.getContentView()).registry.register(new ViewSettings(owner));
		}
	}
}
