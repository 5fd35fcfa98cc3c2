/*
 * Task that registers the owner's source and the model in the shared ResourceCache instance,
 * tagged with this task's own node.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.ResourceCache;

class DispatchTask extends BaseTask3 {

	final TaskOwner owner;
	final CachedModel model;

	DispatchTask(TaskOwner owner, CachedModel model) {

		this.owner = owner;
		this.model = model;

	}

	@Override
	public void run() {

		ResourceCache.getInstance().addEntry(owner.source, model,
				getNode());

	}

}
