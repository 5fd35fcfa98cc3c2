package com.quarelia.dm;

/**
 * A step of an {@link OperationPlan} that reads the input at a connector index, joined in its mode.
 */
public class InputOperation {

	public final int index;
	public final ApplyMode mode;

	private InputOperation(int index, ApplyMode mode) {
		this.index = index;
		this.mode = mode;
	}

	public static InputOperation forInput(int index, ApplyMode mode) {
		return new InputOperation(index, mode);
	}
}
