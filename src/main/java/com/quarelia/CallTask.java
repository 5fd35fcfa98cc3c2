package com.quarelia;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.TaskNode;

class CallTask extends BackgroundTask {

	final ScreenshotExporter target;

	CallTask(ScreenshotExporter exporter) {

		target = exporter;

	}

	@Override
	public void run() throws Exception {

		TaskNode node = getNode();

		target.initTask(node);

	}

}
