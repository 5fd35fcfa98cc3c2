package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

/**
 * A routine that computes its outputs from its inputs in one go ({@link GroupTargetStatsRoutine},
 * {@link NetworkClusterRoutine}): the run hands {@link #computeResult(Map, Grid, TaskNode)} its outputs and the
 * page size its inputs are read in; the routine reads its options and inputs through {@link #settings}.
 *
 * @param <OPTIONS> the options of the block
 * @param <SETTINGS> the settings the routine makes for itself ({@link #createOptions()})
 */
public abstract class ComputingRoutine<OPTIONS extends BlockOptions, SETTINGS> extends AbstractQueryRunner<OPTIONS> {

	/** The execution context of the run (the same as {@link #sourceContext}). */
	protected final ExecutionContext2<OPTIONS> settings;

	protected ComputingRoutine(ExecutionContext2<OPTIONS> settings) {
		super(settings);
		this.settings = settings;
	}

	/** Computes and writes the outputs, reading the inputs in pages of the given size; gives the value shown beside them. */
	protected abstract DisplayValue computeResult(Map<String, Output2> outputs, Grid limit, TaskNode task) throws Exception;

	/** New settings of the routine. */
	public abstract SETTINGS createOptions();

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		return computeResult(outputs, resolution, task);
	}
}
