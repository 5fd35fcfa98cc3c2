/*
 * Background task that runs an ExportTask on the stored table.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.TaskNode;

class ExportTask2 extends BackgroundTask {

	final DataTable2 target;
	final WorkspacePanel handle;

	final ExportTask exporter;

	ExportTask2(ExportTask task, DataTable2 data, WorkspacePanel panel) {

		exporter = task;
		target = data;
		handle = panel;

	}

	@Override
	public void run() throws Exception {

		TaskNode node = getStatus();
		// A new ResourceHandle is built from the panel's session on each run, and this task's
		// status node is passed for progress.
		exporter.run(node, target,
				new com.quarelia.pub.ResourceHandle(handle.getSession()));

	}

}
