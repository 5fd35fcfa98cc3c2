package com.quarelia.queryapi;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ObjectDescriber;

/**
 * Keeps a bounded in-memory log of events, each with the caller's stack trace.
 */
public class DebugLog {

	private static final StringBuilder buffer;
	private static final String[] strings;

	public static synchronized void append2(String event) {
		try {
			int x = 100000;
			// Keep the buffer bounded
			if (buffer.length() > 100000)
				buffer.replace(0, 100000, strings[0]);
			buffer.append(event).append("\n").append(ObjectDescriber.stackTraceFrom(DebugLog.class)).append(strings[1]);
		} catch (Throwable t) {
			ErrorReporter3.reportWithCaller(t);
			t.printStackTrace();
		}
	}

	public static synchronized String getBuffer() {
		return buffer.toString();
	}
	static {
		String[] table = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		if (dataLength == 0) {
			strings = table;
			buffer = new StringBuilder();
		} else
		decode:
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int key = 111;
			boolean checkDone = charCount > 1;
			while (true) {
				if (!checkDone) {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 57;
						break;
					case 3:
						mask = 11;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 35;
						break;
					default:
						mask = 79;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkDone = true;
					continue;
				}
				if (charCount <= index) {
					table[count++] = new String(chars).intern();
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					strings = table;
					buffer = new StringBuilder();
					break decode;
				}
				checkDone = false;
			}
		}
	}
}
