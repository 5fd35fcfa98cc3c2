/*
 * Background task that hands its own status node to the exporter's initTask, so the exporter
 * reports progress through it.
 */
package com.quarelia;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.TaskNode;

class CallTask extends BackgroundTask {

	final TabExporter target;

	CallTask(TabExporter exporter) {

		target = exporter;

	}

	@Override
	public void run() throws Exception {

		TaskNode node = getStatus();

		target.initTask(node);

	}

}
