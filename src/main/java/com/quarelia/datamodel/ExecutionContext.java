package com.quarelia.datamodel;

import org.apache.logging.log4j.Logger;

import com.quarelia.LoggingSetup;

/**
 * The log of one script job, made from the execution context of its block: the script runners
 * ({@link RoutineExecutor}, {@link DockerCommands}, {@link ScriptSession} and the language
 * handlers) write their progress, messages and failures to it, and each line goes to the
 * application log under the block's name.
 */
public class ExecutionContext implements JobLogger {

	private static final Logger LOG = LoggingSetup.getLogger(ExecutionContext.class.getName());

	private final String prefix;

	private ExecutionContext(String blockName) {
		this.prefix = blockName == null ? "" : "[" + blockName + "] ";
	}

	/** The log of the job that runs the block of this context. */
	public static ExecutionContext create(ExecutionContext2<?> context) {
		return new ExecutionContext(context.getName());
	}

	/** The log of a job that runs under the given name. */
	public static ExecutionContext create(String name) {
		return new ExecutionContext(name);
	}

	@Override
	public void info(String message) {
		LOG.info(prefix + message);
	}

	@Override
	public void warn(String message) {
		LOG.warn(prefix + message);
	}

	public void warn(String message, Throwable error) {
		LOG.warn(prefix + message, error);
	}

	@Override
	public void error(String message) {
		LOG.error(prefix + message);
	}

	@Override
	public void error(String message, Throwable error) {
		LOG.error(prefix + message, error);
	}

	@Override
	public void recordFailure(String message) {
		if (message != null && !message.isEmpty()) {
			LOG.error(prefix + message);
		}
	}

	public void logProgress(String message) {
		LOG.debug(prefix + message);
	}

	public void logMessage(String message) {
		info(message);
	}

	public void logInfo(String message) {
		info(message);
	}

	public void logError(String message, Throwable error) {
		error(message, error);
	}
}
