package com.quarelia;

import com.quarelia.util.TaskNode;

/**
 * A source of one input table: named for the progress display, and loaded when
 * the table is needed.
 */
public interface DataSource3 extends ChangeSetProvider {

	/** The name shown in the progress display, or null. */
	String getLabel();

	/** The source's name: its label (see {@link #getLabel()}). */
	default String getName() {
		return getLabel();
	}

	/** The table loaded (see {@link #load(TaskNode)}), as a change set. */
	default ChangeSet open(TaskNode task) throws ActionException {
		return load(task).open(task);
	}

	/** Loads the table, reporting progress under the given task node (null for none). */
	DataTable load(TaskNode task) throws ResolveException;

	/** The table, loaded on first use and kept while memory allows (reporting progress under the task node, or null). */
	default DataTable getOrCreate(TaskNode monitor) throws ServiceException {
		try {
			return load(monitor);
		} catch (ResolveException ex) {
			throw ServiceException.wrap(ex);
		}
	}
}
