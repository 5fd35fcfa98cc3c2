package com.quarelia;

import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

/**
 * Work that a data source or a handler hands on to be run.
 */
public interface Executable {

	/**
	 * The work itself; a wrapper answers the work that it wraps.
	 */
	default Executable getSelf() {
		return this;
	}

	/**
	 * Run the work that {@code value} derived into {@code table}, reporting
	 * under {@code taskWindow}. Work that runs action options (a handler)
	 * overrides {@link #execute} instead: a value that is also an option goes there.
	 */
	default void process(FieldValue value, DataTable2 table, TaskNode taskWindow, ResourceHandle resources) throws Exception {
		if (!(value instanceof ActionOption)) {
			throw new IllegalArgumentException(String.valueOf(value));
		}
		execute((ActionOption) value, table, taskWindow, resources);
	}

	/**
	 * Run the work of an action option into {@code table}, reporting under
	 * {@code taskNode}. Work that runs values overrides {@link #process}
	 * instead: an option that is also a value goes there.
	 */
	default void execute(ActionOption action, DataTable2 table, TaskNode taskNode, ResourceHandle owner) throws Exception {
		if (!(action instanceof FieldValue)) {
			throw new IllegalArgumentException(String.valueOf(action));
		}
		process((FieldValue) action, table, taskNode, owner);
	}
}
