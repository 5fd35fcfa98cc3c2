package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

/**
 * A table step (AreaFilterTransform) that names its run {@link #execute(DataTable2, boolean, boolean, TaskNode,
 * Component, ActionMetadata)} and itself {@link #getDescription()}: {@link TableOperation} under the names of this
 * family, each handed on to the pipeline's own.
 *
 * @param <T> the step's own class
 */
public abstract class TransformBase<T extends TransformBase<T>> extends TableOperation<T> {

	public TransformBase() {
	}

	public TransformBase(final TransformBase<T> copyFrom, final CopyMarker marker) {
		super(copyFrom, marker);
	}

	/** Runs the step on the input table and returns its output table (see {@link PipelineStep#buildResult}). */
	protected abstract DataTable2 execute(DataTable2 input, boolean record, boolean processPrivateMarkers,
			TaskNode taskNode, Component parent, ActionMetadata metadata) throws ProcessingException;

	@Override
	protected DataTable2 buildResult(final DataTable2 input, final boolean record, final boolean processPrivateMarkers,
			final TaskNode taskNode, final Component parent, final ActionMetadata metadata) {
		return execute(input, record, processPrivateMarkers, taskNode, parent, metadata);
	}

	/** A copy of the step, of its own class. */
	@Override
	@SuppressWarnings("unchecked")
	public T duplicate() {
		return (T) super.duplicate();
	}

	/** The name of the step as the user sees it. */
	public abstract String getDescription();

	@Override
	public String describe() {
		return getDescription();
	}

	/** Whether the step reads its one input table only. */
	public abstract boolean isSingleSource();

	/** Whether the step may be merged with the steps beside it. */
	public abstract boolean isCompressible();
}
