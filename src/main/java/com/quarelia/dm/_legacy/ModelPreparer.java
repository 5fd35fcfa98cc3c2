package com.quarelia.dm._legacy;

/**
 * Prepares a stored model for the evaluation of one of its blocks (ModelErrors.openModel): the input names of its
 * output blocks are brought up to date and, where the fingerprints are not to be taken only as needed, the cached
 * results of its blocks are dropped, so that the block is evaluated anew.
 */
final class ModelPreparer {

	private ModelPreparer() {
	}

	static void prepare(DataModel model, String blockName, boolean fingerprintAsNeeded) {
		model.refreshInputBlocks();
		if (!fingerprintAsNeeded) {
			model.invalidateCaches();
		}
	}
}
