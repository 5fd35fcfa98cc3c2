package com.quarelia.dm._legacy;

import com.quarelia.util.TrackedWeakReference;

/**
 * The weak reference from a {@link BlockPublisher} to the workspace that it publishes for; stops the publisher
 * once the workspace is gone.
 */
class PublisherHostReference extends TrackedWeakReference<WorkspaceHost>
{

	PublisherHostReference(BlockPublisher owner, WorkspaceHost target) {
		super(target);
		this.owner = owner;
	}

	final BlockPublisher owner;

	@Override
	public void refresh() {

		owner.stop();

	}
	
}
