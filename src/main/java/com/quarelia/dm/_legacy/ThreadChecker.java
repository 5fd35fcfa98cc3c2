package com.quarelia.dm._legacy;

import com.quarelia.util.WorkerThread4;

// ---------------------------------------------------------------------------------------------
public class ThreadChecker {

	// -----------------------------------------------
	static private final String[] messages = decodeStrings();

	public static final WorkerThread4 uiThread = new WorkerThread4(
			messages[2], messages[0]);

	// Decodes the packed string table: each chunk is prefixed by its length
	private static String[] decodeStrings() {
		final String[] result = new String[3];
		int count = 0;
		final String data = "";
		final int length = data.length();
		char chunkLength = '\u000b';
		int pos = -1;
		if (data.length() == 0) return result;
		while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
					case 0:
						key = 77;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 122;
						break;
					case 4:
						key = 43;
						break;
					case 5:
						key = 32;
						break;
					default:
						key = 87;
						break;
				}
				chars[index] = (char) (chars[index] ^ (8 ^ key));
				index++;
			} while (index < chars.length);
			result[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
			} else {
				return result;
			}
		}
	}

	public static void checkThread() {
		if (Thread.currentThread() != uiThread) {
			throw new IllegalStateException(messages[1]);
		}
	}
}
