package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

/**
 * The validator of {@link KneedleSplitDataOptions}: the split runs as a {@link ThresholdRoutine}, which finds the knee
 * of the value field's curve.
 */
public class KneedleValidator extends OptionValidator {

	public static final KneedleValidator INSTANCE = new KneedleValidator();

	@Override
	public void validate(AbstractSplitDataOptions o) throws ContextException {
	}

	@Override
	public AbstractReader<SplitDataBlockOptions> createWriter(ExecutionContext2<SplitDataBlockOptions> context) {
		return new ThresholdRoutine(context);
	}

	@Override
	public FieldSet createResult(SplitDataBlockOptions s) {
		return null;
	}
}
