package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

/**
 * A block run that writes all its outputs in one go ({@link TableExportTask}, {@link ReportTask5}): the run reads
 * its input pages of the run's grid through {@link #context} and writes the outputs in
 * {@link #writeResult(Map, Grid, TaskNode)}; the value it hands back is shown beside the outputs, or, where it gives
 * none, the task's own {@link #createResult() result}.
 *
 * @param <OPTIONS> the options of the block
 * @param <RESULT> the value of a run that gives none of its own
 */
public abstract class BlockTask<OPTIONS extends BlockOptions, RESULT extends DisplayValue> extends AbstractQueryRunner<OPTIONS> {

	/** The execution context of the run (the same as {@link #sourceContext}). */
	protected final ExecutionContext2<OPTIONS> context;

	protected BlockTask(ExecutionContext2<OPTIONS> context) {
		super(context);
		this.context = context;
	}

	/** Writes the outputs, reading the inputs in pages of the given grid; gives the value shown beside them, or null. */
	protected abstract DisplayValue writeResult(Map<String, Output2> writers, Grid origin, TaskNode task) throws Exception;

	/** The value of a run whose writer gives none. */
	public abstract RESULT createResult();

	/** Runs the task: writes the outputs and gives the value shown beside them. */
	protected DisplayValue writeReport(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		final DisplayValue value = writeResult(outputs, resolution, task);
		return value != null ? value : createResult();
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		return writeReport(outputs, resolution, task);
	}
}
