/*
 * Holds the scheduler's shared Log4j logger and a helper that logs a resource's name plus a fixed
 * suffix together with frame counters. The logger name and the suffix come from a string table
 * built when the class loads.
 */
package com.quarelia.ent.scheduler;

import com.quarelia.LogHelper;
import com.quarelia.LoggingSetup;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

public class SchedulerLog {
	public static Logger log;
	
	/**
	 * Filled once in the static block: index 0 names the logger and index 1 is appended to the
	 * resource name in log.
	 */
	private static final String[] strings;
	static {
		// decode the string table
		String[] result = new String[2];
		int index = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunk = 25;
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
			int offset = 0;
			do {
				int key;
				switch (offset % 7) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 109;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 107;
						break;
					case 4:
						key = 22;
						break;
					case 5:
						key = 94;
						break;
					default:
						key = 23;
						break;
				}
				// Each char is XORed with 32 combined with one of seven keys, picked by the char's
				// offset in the run, so the key pattern repeats every seven chars.
				chars[offset] = (char) (chars[offset] ^ (32 ^ key));
				offset++;
			} while (offset < chars.length);
			result[index++] = new String(chars).intern();
			// The char after each run gives the next run's length, and decoding ends once pos
			// reaches the table length.
			if ((pos += chunk) < length) {
				chunk = encoded.charAt(pos);
				continue;
			}
			break;
		}
		strings = result;
		log = LoggingSetup.getLogger(strings[0]);
	}
	
	/**
	 * Passes the logger's own current level to LogHelper.
	 */
	public static void log(Resource resource, Integer frameNum, Integer frameCount) {
        LogHelper.log(
        		resource.getName() + strings[1],
				log, SchedulerLogSource.get(), frameNum, frameCount, log.getLevel());
    }
}
