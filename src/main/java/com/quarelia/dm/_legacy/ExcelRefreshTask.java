/*
 * Task that refreshes the context held by the given ExcelTask when run.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;

class ExcelRefreshTask extends BaseTask3 implements Runnable {
	
	final ExcelTask task;

	ExcelRefreshTask(ExcelTask task) {
		super();
		this.task=task;
	}

	@Override
	public void run() {
		this.task.context.refresh();
	}
	
}
