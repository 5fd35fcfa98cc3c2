package com.quarelia.dm;

/**
 * A step of an {@link OperationPlan} that takes the rows of an output connector by the rows of an input connector
 * (or, reversed, the input's rows by the output's), each side joined in its mode; the last such step of a chain
 * takes what is left.
 */
public class ExtractOperation extends ChainedOperation {

	public final int output;
	public final int input;
	public final boolean last;
	private boolean reversed;
	private ApplyMode outputMode = ApplyMode.NONE;
	private ApplyMode inputMode = ApplyMode.NONE;

	private ExtractOperation(int output, int input, boolean last) {
		this.output = output;
		this.input = input;
		this.last = last;
	}

	public static ExtractOperation create(int output, int input) {
		return new ExtractOperation(output, input, false);
	}

	public static ExtractOperation createLast(int output, int input) {
		return new ExtractOperation(output, input, true);
	}

	public ExtractOperation withReversed() {
		reversed = true;
		return this;
	}

	public ExtractOperation withModes(ApplyMode outputMode, ApplyMode inputMode) {
		this.outputMode = outputMode;
		this.inputMode = inputMode;
		return this;
	}

	public boolean isReversed() {
		return reversed;
	}

	public ApplyMode getOutputMode() {
		return outputMode;
	}

	public ApplyMode getInputMode() {
		return inputMode;
	}
}
