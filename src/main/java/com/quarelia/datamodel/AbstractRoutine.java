package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

/**
 * A routine that builds its state from its first input once and then makes the rows of each of its outputs from it
 * ({@link RowIdRoutine}): a {@link ModelSourceBase} whose model is the routine's state. The outputs named in
 * {@link #getColumnTypes()} are made from the page of the input of the given index ({@link #generateRows}); any other
 * output is asked of {@link #rejectRows}.
 *
 * @param <OPTIONS> the options of the block
 * @param <STATE> the state the routine keeps while it runs
 * @param <SETTINGS> the settings the routine makes for itself ({@link #createOptions()})
 */
public abstract class AbstractRoutine<OPTIONS extends BlockOptions, STATE, SETTINGS> extends ModelSourceBase<OPTIONS, STATE> {

	protected AbstractRoutine(ExecutionContext2<OPTIONS> context) {
		super(context);
	}

	/** The state of a run, built from the first input. */
	protected abstract STATE createState(Reader2 reader, Grid capacity, TaskNode task) throws Exception;

	/** Prepares the routine for a run, before its state is built. */
	protected abstract void initialise();

	/** The rows of the named output for the page of its input. */
	public abstract ImportResult generateRows(STATE state, DataTable rawData, String name, Position2 position, TaskNode task) throws Exception;

	/** The rows of an output that is not made from an input page. */
	public abstract ImportResult rejectRows(STATE state, String name, Position2 position, TaskNode task) throws Exception;

	/** The outputs made from an input page, each with the index of that input. */
	public abstract Map<String, Integer> getColumnTypes();

	/** The settings of the routine. */
	public abstract SETTINGS createOptions();

	@Override
	public Map<String, Integer> getColumnIndexes() {
		return getColumnTypes();
	}

	@Override
	protected STATE createModel(Reader2 reader, Grid limits, TaskNode task) throws Exception {
		initialise();
		return createState(reader, limits, task);
	}

	@Override
	public ImportResult fetchPage(STATE state, DataTable page, String path, Position2 location, TaskNode task) throws Exception {
		return generateRows(state, page, path, location, task);
	}

	@Override
	public ImportResult fetchByName(STATE state, String path, Position2 page, TaskNode task) throws Exception {
		return rejectRows(state, path, page, task);
	}

	/** Forgets the state of the run, so that another run builds it again. */
	@Override
	protected void release() {
		loaded = false;
	}
}
