/*
 * Reports an error by printing the exception's stack trace to standard error, and ignores the
 * record and the log file name. A null exception prints nothing.
 */
package com.quarelia.datamodel;

class StackTracePrinter implements ErrorReporter {
	@Override
	public void reportError(LogRecord msg, String logFile, Exception exception) {
		if (exception != null) {
			exception.printStackTrace();
		}
	}
}
