package com.quarelia;

import com.quarelia.util.ReportableException;

public class ProcessingException3 extends ReportableException {
	
	public ProcessingException3(String message) {
		super(message);
	}
}
