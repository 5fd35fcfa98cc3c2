package com.quarelia.dm._legacy;

import com.jacob.com.JacobException;

/** Tells the failures that are expected where Excel or its COM bridge is missing from those worth a report. */
class ExceptionFilter {

	private ExceptionFilter() {
	}

	/** Whether the failure only says that Excel or the COM bridge is not there. */
	static boolean isExpected(final Throwable ex) {
		for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
			if (cause instanceof JacobException || cause instanceof UnsatisfiedLinkError)
				return true;
		}
		return false;
	}
}
