package com.quarelia.dm._legacy;

import com.quarelia.ActionMetadata;
import com.quarelia.DataTable2;
import com.quarelia.PipelineStep;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Base of the operations that a layer action runs on its input table ({@link BufferOperation}): a step of settings,
 * named, that is run on the table and gives the result table (its view, XyChartAction, hands a copy of it on as the
 * executor, as the dataset views hand on their steps). Not {@link com.quarelia.Operation}, the step of a
 * query's exclusion history, which takes other members.
 *
 * @param <T> the concrete operation type
 */
public abstract class Operation<T extends Operation<T>> extends PipelineStep<T> {

	protected Operation() {
	}

	/** Copy constructor; the subclass copies its own fields. */
	protected Operation(final T copyFrom, final CopyMarker marker) {
	}

	/** The step's run: the operation's own. */
	@Override
	protected DataTable2 buildResult(final DataTable2 input, final boolean record, final boolean processPrivateMarkers,
			final TaskNode taskNode, final Component parent, final ActionMetadata metadata) {
		return execute(input, record, processPrivateMarkers, taskNode, parent, metadata);
	}

	/** Runs the operation on the table and returns the result table. */
	protected abstract DataTable2 execute(DataTable2 context, boolean executedOnRig, boolean directUserRequest,
			TaskNode rootTask, Component parent, ActionMetadata actionMetadata);

	/** The operation's name as shown. */
	public abstract String getName();

	/** Whether the operation needs an input table. */
	public abstract boolean isRequiredInput();

	/** Whether the operation's result can be edited. */
	public abstract boolean isEditable();

	/** The settings the operation runs with: the operation bean itself. */
	@SuppressWarnings("unchecked")
	protected T getOptions() {
		return (T) this;
	}
}
