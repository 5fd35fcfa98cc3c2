/*
 * Writes one timing line per call to its own log4j logger; on the server platform, static setup
 * stops the logger passing events to parent appenders and attaches a file appender in the
 * configured log folder, using the configured backup count and maximum size.
 */
package com.quarelia.queryapi;

import com.quarelia.FeatureGuard;
import com.quarelia.LoggingSetup;
import com.quarelia.PlatformType;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Logger;

public class PerformanceLogger {
	public static final String EMPTY = "";

	private static final Logger logger;
	static {
		logger = LoggingSetup.getLogger("".intern());
		// on the server platform, the log goes to its own file
		if (FeatureGuard.isPlatformSet() && 
				FeatureGuard.getPlatform().equals(PlatformType.SERVER_OR_X)) {
			final Resource perfLogger = ResourceLoader2.resolve(
					LoggingSetup.getInstance().getLogFolder(), "".intern());
			LoggingSetup.setAdditive(logger, false);
			LoggingSetup.getInstance().addFileAppenderWithPattern(logger, logger.getLevel(), perfLogger.getFile().getAbsolutePath(), 
					LoggingSetup.getInstance().getMaxBackups(), LoggingSetup.getInstance().getMaxSizeMb());
			logger.info("".intern());
		}
	}
	/**
	 * Shared sequence number starting at 0; getAndIncrement gives each call a distinct value
	 * across threads.
	 */
	private static final AtomicLong counter = new AtomicLong(0L);
	
	static void logDuration(String inputStr, String outputStr, Duration elapsed) {
		final String counterStr = TextUtil.pad(""+counter.getAndIncrement(), ' ', 7);
		// toMillis truncates, so 1.9 ms logs as 1.
		final String duration = TextUtil.pad(""+elapsed.toMillis(), ' ', 6);
		logger.info(counterStr + " " + duration + "".intern() + outputStr + "".intern() + inputStr);
	}
}
