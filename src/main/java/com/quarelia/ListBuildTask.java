/*
 * Runs one processing pass over the input resource, collecting into the settings' output and error
 * lists, and hands back the resulting ProcessResult.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

class ListBuildTask extends ResultTask<ProcessResult> {

	final ExportSettings provider;
	final Resource input;

	ListBuildTask(
			ExportSettings provider,
			Resource input) {
		this.provider = provider;
		this.input = input;
	}

	@Override
	public ProcessResult call() throws Exception {
		List output = provider.getOutputList();
		List errors = provider.getErrorList();
		// Any exception thrown by process propagates out of call.
		return BrowserLauncher.instance.process(null, input, output, errors, true);
	}

}
