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
	 * under {@code taskWindow}.
	 */
	void process(FieldValue value, DataTable2 table, TaskNode taskWindow, ResourceHandle resources) throws Exception;
}
