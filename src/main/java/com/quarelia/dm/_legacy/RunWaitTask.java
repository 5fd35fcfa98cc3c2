/*
 * Runs ComRetryHelper.runWait as a result task, passing the node, the name and value arrays,
 * label, mode and format settings through unchanged and returning the flagged value it produces.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;
import com.quarelia.util.ResultTask;
import com.quarelia.util.FormatSettings;

class RunWaitTask extends ResultTask<FlaggedValue> {

	final TaskNode descriptor;
	/**
	 * The names and values arrays are kept as given; nothing here compares their lengths.
	 */
	final String[] names;
	final String[] values;
	final String label;
	final int mode;
	final FormatSettings callback;

	RunWaitTask(TaskNode descriptor, String[] names, String[] values, String label, int mode, FormatSettings callback) {
		this.descriptor = descriptor;
		this.names = names;
		this.values = values;
		this.label = label;
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	public FlaggedValue call() throws Exception {
		return ComRetryHelper.runWait(descriptor, names, values, label, mode, callback);
	}

}
