package com.quarelia;

import com.quarelia.util.ReportableException;

public class ProcessingException3 extends ReportableException {
	
	public ProcessingException3(String message) {
		super(message);
	}

	/** The reason of the failure: its message. */
	public String getReason() {
		return getMessage();
	}
}
