package com.quarelia.datamodel;

import java.util.Map;

import com.quarelia.util.TaskNode;

/**
 * A split-data routine that first works out a filter from the whole of the block's input
 * ({@link #calculate}) and then sends each page of the input to the output that asks for it through that filter
 * ({@link #applyFilter}); an output that the routine does not have ({@link #getRequiredColumns}) is refused
 * ({@link #rejectRoutine}).
 *
 * @param <OPTIONS> the block options
 * @param <RESULT> the filter that the routine works out
 * @param <STATE> the state of a run of the routine
 */
public abstract class SplitDataRoutine<OPTIONS extends BlockOptions, RESULT, STATE> extends AbstractReader<OPTIONS> {

	private RESULT filter;
	private boolean calculated;

	protected SplitDataRoutine(final ExecutionContext2<OPTIONS> context) {
		super(context);
	}

	/** Works out the filter from the input, read at the given resolution. */
	public abstract RESULT calculate(Reader2 input, Grid grid, TaskNode task) throws Exception;

	/** The rows of the input page that go to the named output. */
	public abstract ImportResult applyFilter(RESULT filter, DataTable inputTable, String output, Position2 position,
			TaskNode task) throws Exception;

	/** The answer to an output that the routine does not have. */
	public abstract ImportResult rejectRoutine(RESULT filter, String output, Position2 position, TaskNode task)
			throws Exception;

	/** The outputs of the routine, by name. */
	public abstract Map<String, Integer> getRequiredColumns();

	public abstract STATE createState();

	/** Forgets what the routine holds of a run. */
	protected abstract void reset();

	@Override
	protected ImportResult read(final String output, final Position2 position, final TaskNode task) throws Exception {
		final Reader2 input = context.fields.getChunkProviderForInput(0);
		if (!calculated) {
			filter = calculate(input, position.grid, task);
			calculated = true;
		}
		if (!getRequiredColumns().containsKey(output)) {
			return rejectRoutine(filter, output, position, task);
		}
		return applyFilter(filter, input.read(position), output, position, task);
	}

	@Override
	protected void release() {
		calculated = false;
		filter = null;
		reset();
	}
}
