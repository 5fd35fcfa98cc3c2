package com.quarelia.dm;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockTypes;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.LoadFailure;
import com.quarelia.datamodel.MacroOutputOptions;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.ProjectExecutor;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The run of a macro block's inner workflow for its reader ({@link MacroReader}): the macro's executor
 * ({@link ProjectExecutor}) runs the inner blocks, and each output of the macro is read from the inner block that
 * it names, in one page at the run's resolution.
 */
class MacroSession extends ProjectExecutor {

	/** The task that the reader is working in while it calls in, or null between calls. */
	final TaskHolder taskHolder = new TaskHolder();

	/** The row count of each output read so far, by output name, for the summary. */
	private final Map<String, Integer> rowCounts = new LinkedHashMap<>();

	/** Opens the macro's inner workflow; the outputs are read at the resolution that {@link #prepare} is given. */
	MacroSession(ExecutionContext2 context, Grid location) throws UserException {
		super(context);
	}

	/** Runs the inner blocks of each output at the given resolution, so that the outputs are ready to read. */
	void prepare(Grid location, TaskNode task) throws UserException {
		for (int i = 0; i < sorters.length; i++) {
			if (task != null) {
				task.setProgressRatio(i, sorters.length);
			}
			readOutput(sorters[i], Position2.atOrigin(location));
		}
	}

	/** The page of the named macro output at the position: the whole output at the origin, null past it. */
	ImportResult read(String output, Position2 position) throws MacroException, LoadFailure {
		for (int i = 0; i < sorters.length; i++) {
			if (ProjectChecker.nameOf(i).equals(output)) {
				final TaskNode task = taskHolder.getTask();
				if (task != null) {
					task.setIndeterminate(output);
				}
				final DataTable table = readOutput(sorters[i], position);
				if (table == null) {
					return null;
				}
				rowCounts.put(output, Integer.valueOf(table.getRowCount()));
				return new ImportResult(table);
			}
		}
		throw new MacroException(output);
	}

	/** What the run gave: the row count of each output read, by output name. */
	DisplayValue getSummary() {
		final Map<String, Integer> counts = new LinkedHashMap<>(rowCounts);
		return DisplayValue.ofSupplier(() -> {
			final StringBuilder text = new StringBuilder();
			for (Map.Entry<String, Integer> entry : counts.entrySet()) {
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(entry.getKey()).append(": ").append(entry.getValue());
			}
			return text.toString();
		});
	}

	/** Lets go of what the run holds once its reader is done. */
	void dispose() {
		taskHolder.setTask(null);
		rowCounts.clear();
	}

	/** The page of the inner block's output at the position (the block runs first where it has not run). */
	private DataTable readOutput(Block<MacroOutputOptions> block, Position2 position) throws LoadFailure {
		try {
			return run(block.name, BlockTypes.forBlock(block).keyFor(block.getOptions()), position);
		} catch (LoadFailure e) {
			throw e;
		} catch (Exception e) {
			throw new LoadFailure(e);
		}
	}

	/** Holds the task of the reader's current call. */
	static final class TaskHolder {

		private volatile TaskNode task;

		void setTask(TaskNode task) {
			this.task = task;
		}

		TaskNode getTask() {
			return task;
		}
	}
}
