/*
 * Saves the request through the handler, passing this task's status, and returns the handler's
 * boolean outcome.
 */
package com.quarelia;

import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.Resource;

class ValidateTask extends ResultTask2<Boolean> {

	final DocumentPanel handler;
	final Resource request;

	ValidateTask(DocumentPanel handler, Resource request) {
		this.handler = handler;
		this.request = request;
	}

	@Override
	public Boolean call() {
		return handler.doSave(request, getStatus());
	}
}
