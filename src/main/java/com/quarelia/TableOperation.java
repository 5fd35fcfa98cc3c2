package com.quarelia;

import com.quarelia.bean.CopyMarker;

/**
 * A step that turns a table into another: {@link PipelineStep} under the name that the table steps
 * (ParserStep, ConcatenateValues, MultiSourceTransform, ActionOptions) give their base.
 *
 * @param <T> the step's own class
 */
public abstract class TableOperation<T> extends PipelineStep<T> {

	public TableOperation() {
	}

	public TableOperation(final TableOperation<T> copyFrom, final CopyMarker marker) {
		super(copyFrom, marker);
	}
}
