package com.quarelia.datamodel;

/**
 * Kinds of block that a workflow must not hold to be described as a macro (WorkflowModelSync): {@link #REQUIRED}, the
 * blocks that run a shared macro themselves.
 */
final class ModelKinds {

	static final BlockClassifier REQUIRED = LinkedProjectChecker.BLOCK_TYPE;

	private ModelKinds() {
	}
}
