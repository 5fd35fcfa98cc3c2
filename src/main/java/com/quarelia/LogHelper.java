package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class LogHelper {

	/**
	 * Joins the parts of a log record into one line of comma separated values; a part
	 * holding a comma, a quote or a line break is quoted, and a missing part stays empty.
	 */
	public static String join(List<String> parts) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0)
				sb.append(',');
			final String part = parts.get(i);
			if (part == null)
				continue;
			if (part.indexOf(',') >= 0 || part.indexOf('"') >= 0 || part.indexOf('\n') >= 0 || part.indexOf('\r') >= 0)
				sb.append('"').append(part.replace("\"", "\"\"")).append('"');
			else
				sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Sends the logger's records at the level to a rolling file of the name: the file starts with the header's
	 * columns (joined as by {@link #join(List)}), and at most keepFiles files of maxSizeMb each are kept.
	 */
	public static void configure(String fileName, Logger logger, List<String> header, int keepFiles, int maxSizeMb, Level level) {
		LoggingSetup.addRollingFileAppender(logger, level,
				LoggingSetup.createLayoutWithHeader(join(header) + System.lineSeparator()), fileName, keepFiles, maxSizeMb);
	}

	/**
	 * Logs one record at the level: the message, the parts of the context (a list gives one part
	 * per element), then the two counts, joined as by {@link #join(List)}.
	 */
	public static void log(String message, Logger logger, Object context, Integer count, Integer total, Level level) {
		if (!logger.isEnabled(level))
			return;
		final List<String> parts = new ArrayList<String>();
		parts.add(message);
		if (context instanceof List<?>) {
			for (Object part : (List<?>) context)
				parts.add(part == null ? null : String.valueOf(part));
		} else {
			parts.add(context == null ? null : String.valueOf(context));
		}
		parts.add(count == null ? null : String.valueOf(count));
		parts.add(total == null ? null : String.valueOf(total));
		logger.log(level, join(parts));
	}
}
