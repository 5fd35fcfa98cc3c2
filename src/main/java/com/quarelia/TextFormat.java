package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * The settings of a table file that {@link DataTableReader} reads: a file source whose resource the reader opens.
 */
public class TextFormat extends FileDataSource {

	public TextFormat() {
		super();
	}

	public TextFormat(Resource location) {
		super(location);
	}

	/**
	 * The resource that holds the table, opened under the given task (may be null).
	 */
	public Resource open(TaskNode task) {
		return getResource();
	}
}
