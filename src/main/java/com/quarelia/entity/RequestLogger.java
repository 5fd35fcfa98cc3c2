/*
 * Tags the log lines of one HTTP request with a per-request number and writes them to
 * ApiLog.logger. forRequest is the only way to get an instance: it takes the next number from a
 * shared atomic counter and logs the method and URI at once. Every message then ends with the text
 * built from that number, and status logging reports success at a chosen level and other statuses
 * as errors. The static initializer fills the message table and creates the counter at 0, so the
 * first request gets number 1.
 */
package com.quarelia.entity;

import com.quarelia.ServerContext;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

public class RequestLogger {

	/**
	 * Shared by all requests; incrementAndGet gives each new logger a distinct number even when
	 * requests arrive at once.
	 */
	private static AtomicInteger counter;
	private final String prefix;
	private static final String[] messages;

	private RequestLogger(int requestNumber) {
		// Appended after every message despite its name; the empty string only turns the number
		// into text.
		prefix = messages[3] + requestNumber + "";
	}

	void logInfo(String message) {
		ApiLog.logger.info(message + prefix);
	}

	public void logError(String message) {
		ApiLog.logger.error(message + prefix);
	}

	void log(Level level, String message) {
		ApiLog.logger.log(level, message + prefix);
	}

	public void logStatus(HttpStatus2 status, String message) {
		logStatusAt(status, message, Level.INFO);
	}

	/**
	 * For 200 OK the success message is logged at level, and when a server tag is set the error
	 * line follows as well; any other status goes straight to the error line with status and
	 * message.
	 */
	public void logStatusAt(HttpStatus2 status, String message, Level level) {
		String tag = ServerContext.getTag();
		if (status == HttpStatus2.CODE_200_OK) {
			log(level, messages[0]);
			if (tag == null) {
				return;
			} 
		}

		logError(messages[2] + status + messages[1] + message);
	}

	public void logException(RestApiException rae) {
		String m = rae.getMessage();

		logError(messages[4] + m);
	}

	public static RequestLogger forRequest(HttpRequest2 request) {
		RequestLogger logger = new RequestLogger(counter.incrementAndGet());
		String method = request.method;
		String uri = request.uri;
		// Logged on creation, so each request's first line carries its number.
		logger.logInfo(method + messages[5] + uri);
		return logger;
	}

	// Decodes the class's string table, then creates the request counter
	static {
		String[] table = new String[6];
		int index = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u001e';
		int offset = -1;
		// With nothing to decode, the table is published as it stands and the counter is still
		// created.
		if (dataLength == 0) { messages = table; counter = new AtomicInteger(0); } else outer: while (true) {
			int key = 116;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int state = -1;
			while (true) {
				int mode = state;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int checkDone;
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						if (limit <= pos) {
							String decoded = new String(buffer).intern();
							switch (mode) {
								case 0:
									table[index++] = decoded;
									// As in the first pass, the char at the new offset is the next
									// chunk's length.
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									messages = table;
									counter = new AtomicInteger(0);
									break outer;
								default:
									table[index++] = decoded;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									// Second data string with its own first length, transformed
									// with key 117.
									chunkLength = '\u001d';
									offset = -1;
									break;
							}
							key = 117;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							state = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int xorKey = chunkKey;
					char[] source = buffer;
					int sourcePos = pos;
					while (true) {
						char[] target = source;
						int targetPos = sourcePos;
						int currentKey = xorKey;
						char encoded = source[sourcePos];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 71;
								break;
							case 1:
								mask = 86;
								break;
							case 2:
								mask = 5;
								break;
							case 3:
								mask = 17;
								break;
							case 4:
								mask = 8;
								break;
							case 5:
								mask = 36;
								break;
							default:
								mask = 94;
								break;
						}
						// Same in-place transform, with this class's key and its seven position
						// masks.
						target[targetPos] = (char) (encoded ^ (currentKey ^ mask));
						pos++;
						if (chunkKey != 0) {
							checkDone = 1;
							break;
						}
						xorKey = chunkKey;
						source = buffer;
						sourcePos = chunkKey;
					}
				}
			}
		}
	}

}
