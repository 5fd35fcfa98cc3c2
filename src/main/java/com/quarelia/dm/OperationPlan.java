package com.quarelia.dm;

/**
 * The job of a block type that writes one result from its inputs ({@link RegressionBlockType#createJob}): the
 * output written, the inputs read and the extraction steps chained after them.
 */
public class OperationPlan implements Filter2 {

	public final ResultOperation result;
	public final InputOperation[] inputs;
	public final ChainedOperation[] chain;

	private OperationPlan(ResultOperation result, InputOperation[] inputs, ChainedOperation[] chain) {
		this.result = result;
		this.inputs = inputs;
		this.chain = chain;
	}

	public static OperationPlan create(ResultOperation result, InputOperation[] inputs, ChainedOperation... chain) {
		return new OperationPlan(result, inputs, chain);
	}

	public static OperationPlan create(ResultOperation result, InputOperation input, InputOperation extract, ChainedOperation... chain) {
		return create(result, new InputOperation[]{input, extract}, chain);
	}
}
