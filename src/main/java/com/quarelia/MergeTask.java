/*
 * Task that shows the exporter's collected messages as a list dialog over the exporter's host.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.MessageDialogs;

class MergeTask extends BaseTask3 {

	final TabExporter owner;

	MergeTask(TabExporter exporter) {

		owner = exporter;

	}

	@Override
	public void run() {

		MessageDialogs.showMessageList(owner.host,
				owner.messages);

	}

}
