/*
 * Holds one shared log4j logger, created once at class load, and offers static shortcuts that
 * forward messages to it; the row-count variant hands formatting to LogHelper along with the usage
 * record's column names and the logger's current level.
 */
package com.quarelia;

import org.apache.logging.log4j.Logger;

public class AppLog {

	public static Logger logger;

	static {
		// The logger name is stored XOR-encoded
		final int[] mask = { 12, 87, 96, 45, 35, 74, 96 };
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			// The mask repeats every seven characters, and each char is XORed with 79 combined
			// with its mask entry.
			chars[index] = (char) (chars[index] ^ (79 ^ mask[index % 7]));
		} while (++index < chars.length);
		logger = LoggingSetup.getLogger(new String(chars).intern());
	}
	
	public static void log(String        message,
						   Integer		 rowTotal,
	                       Integer		 rowCount)
	{
		LogHelper.log(message, logger, StripeUsageRecord.getColumnNames(), rowTotal, rowCount, logger.getLevel());
	}
	
	public static void log(String message, org.apache.logging.log4j.Level level)
	{
		logger.log(level, message);
	}

	public static void warn(Object message)
	{
		logger.warn(message);
	}

	public static void error(Object message, Throwable error)
	{
		logger.error(message, error);
	}

	public static void info(StripeUsageRecord rec)
	{
		logger.info(rec);
	}
}
