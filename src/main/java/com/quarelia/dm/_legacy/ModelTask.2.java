package com.quarelia.dm._legacy;

import com.quarelia.util.TrackedWeakReference;

class ModelTask extends TrackedWeakReference<WorkspaceHost>
{

	ModelTask(BlockPublisher owner, WorkspaceHost target) {
		super(target);
		this.owner = owner;
	}

	final BlockPublisher owner;

	@Override
	public void refresh() {

		owner.stop();

	}
	
}
