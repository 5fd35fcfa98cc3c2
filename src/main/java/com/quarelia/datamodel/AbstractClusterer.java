package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

/**
 * The base of a clustering block (KMeansClusterer): a run clusters the block's input into its outputs
 * ({@link #cluster}); the block's model starts as {@link #createModel()} makes it.
 */
public abstract class AbstractClusterer<OPTIONS extends BlockOptions, MODEL> extends AbstractQueryRunner<OPTIONS> {

	/** The block's context: its options, its inputs and their fields, its clock. */
	protected final ExecutionContext2<OPTIONS> settings;

	protected AbstractClusterer(ExecutionContext2<OPTIONS> settings) {
		super(settings);
		this.settings = settings;
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		return cluster(outputs, resolution, task);
	}

	/** Clusters the input up to the grid into the outputs, by name; the result shown for the block. */
	protected abstract DisplayValue cluster(Map<String, Output2> sinks, Grid inputAddress, TaskNode taskProgressMonitor) throws Exception;

	/** A new, empty model of the block. */
	public abstract MODEL createModel();
}
