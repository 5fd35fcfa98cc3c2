package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.TaskException;
import com.quarelia.util.TaskNode;

/**
 * One step of a data pipeline: a bean whose settings say how it turns its input table into its output table.
 * The steps override the run under one of its two names ({@link #execute} or {@link #buildResult}) and name
 * themselves under one of three ({@link #getDisplayName}, {@link #getTypeName}, {@link #describe}); each
 * name hands on to the next, as {@link Bean}'s steps do. {@link TableOperation} is this class under the name
 * that the table steps use.
 *
 * @param <T> the step's own class
 */
public abstract class PipelineStep<T> extends ExtendedActionExecutor<T> {

	/** The steps that undo what a run of this step did, in the order they were recorded. */
	private final List<PipelineStep<?>> reverseOperations = new ArrayList<>();

	public PipelineStep() {
	}

	/** Copy constructor: a step with the settings of the given one (its bean fields are copied by the subclass). */
	public PipelineStep(final PipelineStep<T> copyFrom, final CopyMarker marker) {
	}

	/**
	 * Runs the step on the input table and returns its output table.
	 *
	 * @param input the table the step reads
	 * @param record whether the run is recorded (the step then records the steps that undo it)
	 * @param processPrivateMarkers whether the private markers of the input are processed too
	 * @param taskNode the task that reports the progress, or null
	 * @param parent the component over which messages are shown, or null
	 * @param item what the run reports about itself, or null
	 */
	protected DataTable2 execute(final DataTable2 input, final boolean record, final boolean processPrivateMarkers,
			final TaskNode taskNode, final Component parent, final ItemHolder2 item) {
		return buildResult(input, record, processPrivateMarkers, taskNode, parent,
				item instanceof ActionMetadata ? (ActionMetadata) item : null);
	}

	/** The run under its other name; a step that overrides neither leaves its input as it is. */
	protected DataTable2 buildResult(final DataTable2 input, final boolean record, final boolean processPrivateMarkers,
			final TaskNode taskNode, final Component parent, final ActionMetadata metadata) {
		return input;
	}

	/** The name of the step as the user sees it. */
	public String getDisplayName() {
		return getTypeName();
	}

	public String getTypeName() {
		return describe();
	}

	public String describe() {
		return getClass().getSimpleName();
	}

	/** Whether the step can run here. */
	public boolean isSupported() {
		return true;
	}

	/** Whether the step may stand inside another step. */
	public boolean allowsNesting() {
		return false;
	}

	/** Whether the step may give more than one output table. */
	public boolean allowsMultipleOutputs() {
		return false;
	}

	/** Records a step that undoes what this run did. */
	protected void addReverseOperation(final PipelineStep<?> operation) {
		this.reverseOperations.add(operation);
	}

	/** The steps that undo the recorded runs of this step, in the order they were recorded. */
	public List<PipelineStep<?>> getReverseOperations() {
		return Collections.unmodifiableList(this.reverseOperations);
	}

	/** The failure of a run, as the task reports it: the cause itself where it is one already. */
	protected TaskException wrapException(final Exception cause) {
		return cause instanceof TaskException ? (TaskException) cause : new TaskException(cause);
	}

	/**
	 * Runs the step as the action of a dataset view: its output table is the result, and {@code table} is left as
	 * it is.
	 */
	@Override
	public DataTable executeWithResult(final DataTable table, final boolean record, final boolean tellUserAboutChanges,
			final DataTable2 context, final TaskNode task, final Component parent, final ItemHolder2 metadata) {
		final DataTable2 output = execute(table, record, false, task, parent, metadata);
		return output instanceof DataTable ? (DataTable) output : output.toChangeSet();
	}

	/** The step that a dataset view runs: a copy of this one, with its settings. */
	@SuppressWarnings("unchecked")
	public T createExecutor() {
		return (T) copy();
	}

	/** The step that a dataset view runs, as {@link #createExecutor()} makes it. */
	public T build() {
		return createExecutor();
	}

	/** The step that a dataset view runs (see {@link #build()}). */
	public T getExecutor() {
		return createExecutor();
	}

	/** Copies the settings of the given step into this one (the step's bean fields). */
	protected void copyValues(final Bean from) {
		copyValuesFrom(from);
	}
}
