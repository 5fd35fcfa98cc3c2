package com.quarelia.dm;

/**
 * The step of an {@link OperationPlan} that writes the output at a connector index.
 */
public class ResultOperation {

	public final int index;

	private ResultOperation(int index) {
		this.index = index;
	}

	public static ResultOperation forOutput(int index) {
		return new ResultOperation(index);
	}
}
