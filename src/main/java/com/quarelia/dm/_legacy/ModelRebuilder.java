package com.quarelia.dm._legacy;

import com.quarelia.ModelWorker;

/**
 * Brings a stored model up to date after a table stopped listening to it (see
 * {@link StoredModelValue#removeListener}): the inputs of its output blocks are read again and its caches cleared.
 */
class ModelRebuilder implements Runnable {

	final StoredModelValue owner;
	final DataModel model;

	ModelRebuilder(StoredModelValue owner, DataModel model) {
		this.owner = owner;
		this.model = model;
	}

	/** Rebuilds the model: on a model worker thread when {@code background}, else on the caller's thread. */
	void start(boolean background) {
		if (background)
			new ModelWorker(this, ModelRebuilder.class.getSimpleName()).start();
		else
			run();
	}

	@Override
	public void run() {
		if (model == null)
			return;
		model.refreshInputBlocks();
		model.invalidateCaches();
	}
}
