/*
 * Reports errors tied to a log record, with the two-argument form passing a null exception. Static
 * factories each return a new instance of one fixed implementation class.
 */
package com.quarelia.datamodel;

public interface ErrorReporter {
	
	default void reportError(LogRecord record, String message) {
		reportError(record, message, null);
	}
	
	void reportError(LogRecord record, String message, Exception exception);
	
	public static ErrorReporter createSilentReporter() {
		return new RequestLogger();
	}
	
	public static ErrorReporter createConsoleReporter() {
		return new ConsoleLogger();
	}
	
	public static ErrorReporter createFileReporter() {
		return new SilentErrorListener();
	}
	
	public static ErrorReporter createBufferedReporter() {
		return new StackTracePrinter();
	}
	
}
