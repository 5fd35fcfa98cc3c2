package com.quarelia.dm;

import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Output2;
import com.quarelia.util.TaskNode;

import java.util.Map;

/**
 * A routine that writes its result table to its outputs in one run ({@link AbstractMatrixOutput}): the run is
 * {@link #createResult(Map, Grid, TaskNode)}, and the routine makes the state it keeps through {@link #createState()}.
 *
 * @param <OPTIONS> the options of the block run
 * @param <STATE> the state the routine keeps
 */
public abstract class AbstractOutput<OPTIONS extends BlockOptions, STATE> extends AbstractQueryRunner<OPTIONS> {

	/** The execution context of the block run, as the routine reads it. */
	protected final ExecutionContext2<OPTIONS> settings;

	protected AbstractOutput(ExecutionContext2<OPTIONS> context) {
		super(context);
		this.settings = context;
	}

	/** Makes the state that the routine keeps. */
	public abstract STATE createState();

	/** Writes the result to the outputs and gives the value shown beside them. */
	protected abstract DisplayValue createResult(Map<String, Output2> outputs, Grid grid, TaskNode taskNode) throws Exception;

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid grid, TaskNode taskNode) throws Exception {
		return createResult(outputs, grid, taskNode);
	}
}
