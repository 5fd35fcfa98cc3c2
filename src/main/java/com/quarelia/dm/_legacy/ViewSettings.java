package com.quarelia.dm._legacy;

import com.quarelia.pub.Refreshable2;

/**
 * The merge session's part in the content view it started in: disposed together with the view, it closes the
 * pending merge (MergeTask.commitAndClose) on the task's action context.
 */
class ViewSettings implements Refreshable2 {

	final SessionStartTask owner;

	ViewSettings(SessionStartTask owner) {
		this.owner = owner;
	}

	@Override
	public void dispose() {
		owner.session.commitAndClose(owner.publisher);
	}
}
