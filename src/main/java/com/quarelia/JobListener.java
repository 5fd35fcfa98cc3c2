/*
 * Callbacks for a job's lifecycle events; each receives the Session5 that raised it, and onError
 * also receives the failure.
 */
package com.quarelia;

import java.util.EventListener;

public interface JobListener extends EventListener {

	void onStart(Session5 sender);
	
	void onSuccess(Session5 sender);
	
	void onError(Session5 sender, Throwable error);
	
	void onCancel(Session5 sender);
	
	void onProgress(Session5 sender);

}
