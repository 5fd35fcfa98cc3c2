/*
 * Sends error reports to the ServerContext log at ERROR level. onChange logs the reporter's
 * output; when DebugFlags3 is enabled, it first prints a message and a full dump to stderr.
 * onResourceChange logs one line that names the resource and the current version. Both methods
 * take their texts from the messages array that the static block builds at class load.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Handler;
import com.quarelia.util.Version;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Level;

public final class LoggingErrorHandler implements Handler {
	
	final ServerContext owner;
	
	private static final String[] messages;
	
	public LoggingErrorHandler(ServerContext server) {
		owner = server;
	}

	@Override
	public void onChange(ErrorReporter2 reporter) {
		if (DebugFlags3.isEnabled()) {
			System.err.println(messages[2]);
			reporter.dump();
		}
		owner.log(reporter.getOutput(), Level.ERROR, null);
	}
	
	@Override
	public void onResourceChange(Resource resource) {
		owner.log(
				messages[1]+resource+messages[0]+Version.current()+"\n",
				Level.ERROR,
				null
			);
	}
	
	static {
		// decode the obfuscated messages, each chunk prefixed by its length
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int total = encoded.length();
		// Chunks are stored back to back. The first chunk is '[' (91) chars long, and each later
		// chunk is preceded by one char holding its length. position starts at -1 so that the
		// increment at the top lands on each chunk's first char.
		int chunkLength = '[';
		int position = -1;
		if (total > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position+chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index%7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 89;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 88;
						break;
				}
				chars[index] = (char) (chars[index] ^ (73 ^ mask));
				index++;
			} while (index < chars.length);
			// decoded has three slots, so a fourth chunk would throw
			// ArrayIndexOutOfBoundsException.
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < total) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
