package com.quarelia.datamodel;

/**
 * The log of a script job: the script runners (RoutineExecutor, DockerCommands and the language
 * handlers that {@link OptionsHandler} creates) write their progress and failures to it.
 * The execution context of the job, which ExecutionFactory creates, is the one that is handed in.
 */
public interface JobLogger {

	void info(String message);

	void warn(String message);

	void error(String message);

	void error(String message, Throwable error);

	/** Records a failure output of the job (such as a command's error output). */
	void recordFailure(String message);

	/** Appends a line to the log, as a progress message (the messages that a running job reports). */
	default void append(String message) {
		info(message);
	}
}
