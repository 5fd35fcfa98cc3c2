package com.quarelia;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The log of the embedded browser and the views that it shows.
 */
public final class Logger3 {

	private static final Logger logger = LogManager.getLogger(Logger3.class);

	private Logger3() {
	}

	public static void log(String message) {
		logger.info(message);
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void debug(String message) {
		logger.debug(message);
	}

	public static void warn(String message) {
		logger.warn(message);
	}

	/**
	 * Calls a script function of the page that a browser of the frame shows, with the given string arguments, and
	 * returns its result; null where it gives none, fails or takes longer than the timeout (milliseconds).
	 */
	public static String fetchContent(com.quarelia.pub.ActionContext owner, AbstractBrowser source, String function,
			String[] args, int timeout) {
		StringBuilder script = new StringBuilder(function).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				script.append(',');
			script.append('"');
			for (char c : args[i].toCharArray()) {
				if (c == '"' || c == '\\')
					script.append('\\').append(c);
				else if (c < ' ')
					script.append(String.format("\\u%04x", (int) c));
				else
					script.append(c);
			}
			script.append('"');
		}
		script.append(')');
		try {
			return CompletableFuture
					.supplyAsync(() -> source.execute(script.toString(), ExecutionMode.SYNC_REQUIRED,
							LogPolicy.LOG_IF_DEBUG_AND_IGNORE))
					.get(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			logger.debug(e);
			return null;
		}
	}

	/** Logs a warning, with the stack of the caller where {@code withStack} is set. */
	public static void warn(String message, boolean withStack) {
		if (withStack)
			logger.warn(message, new Throwable());
		else
			logger.warn(message);
	}
}
