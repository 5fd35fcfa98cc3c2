/*
 * Every callback defaults to doing nothing, so implementers override only the events they need;
 * NOOP is a shared listener.
 */
package com.quarelia.datamodel;

public interface TaskListener {
	TaskListener NOOP = new NoopTaskListener();
	
	default void onOpen(LogRecord task) {
	}
	
	default void onClose(LogRecord task) {
	}
	
	default void onUpdate(LogRecord task) {
	}
	
	default void onComplete(LogRecord task) {
	}

	default void onMessage(LogRecord task, String msg) {
	}
}
