/*
 * Loads the table catalog of one data source as a result task.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;
import com.quarelia.util.TaskNode;

class TableCatalogLoadTask extends ResultTask<TableCatalog> {

	final AbstractDataSource context;

	TableCatalogLoadTask(AbstractDataSource context) {
		this.context = context;
	}

	@Override
	public TableCatalog call() throws Exception {
		// No task node is given to the load.
		return TableCatalog.load(context, (TaskNode) null);
	}

}
