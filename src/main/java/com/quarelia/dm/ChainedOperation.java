package com.quarelia.dm;

/**
 * A step of an {@link OperationPlan} that other steps may follow.
 */
public abstract class ChainedOperation {

	private ChainedOperation[] next = new ChainedOperation[0];

	/** This step, with the given steps run after it. */
	public ChainedOperation followedBy(ChainedOperation[] next) {
		this.next = next;
		return this;
	}

	public ChainedOperation[] getNext() {
		return next;
	}
}
