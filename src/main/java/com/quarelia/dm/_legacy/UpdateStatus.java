package com.quarelia.dm._legacy;

import com.quarelia.util.ProcessingPolicy;

/**
 * The state of the update that a {@link DocumentView} runs on its blocks (see {@link DocumentView#isUpdateEnabled()}):
 * not started until it is set.
 */
public class UpdateStatus {

	private ProcessingPolicy statusInfo = ProcessingPolicy.READY;

	public ProcessingPolicy getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(ProcessingPolicy statusInfo) {
		this.statusInfo = statusInfo;
	}
}
