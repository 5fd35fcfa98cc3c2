package com.quarelia.datamodel;

import java.util.Map;

import com.quarelia.util.TaskNode;

/**
 * The run of a block whose work another execution carries out (a library block, a script):
 * {@link #run} does the work for the outputs, and {@link #createContext()} gives the state that
 * the execution keeps while it runs.
 *
 * @param <OPTIONS> the options of the block
 * @param <STATE> the state of the execution
 */
public abstract class AbstractExecution<OPTIONS extends BlockOptions, STATE> extends AbstractQueryRunner<OPTIONS> {

	public AbstractExecution(ExecutionContext2 context) {
		super(context);
	}

	/** Does the block's work, writing its results to the given outputs. */
	protected abstract DisplayValue run(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception;

	/** A new state for one run of this execution. */
	public abstract STATE createContext();

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		return run(outputs, resolution, task);
	}
}
