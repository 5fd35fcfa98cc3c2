/*
 * Contract for a connection job: connect builds a response from a task and definition, onResult
 * receives the outcome, dispose releases resources.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;

interface ConnectionCallback<D extends ConnectionStatusProvider, ConnectionResponse> {
	
	ConnectionResponse connect(TaskNode task, D def) throws Exception;

	void onResult(D def, ConnectionResponse response, Exception error);
	
	void dispose();

	String describeResponse(ConnectionResponse response);

}
