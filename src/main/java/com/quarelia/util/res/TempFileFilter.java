package com.quarelia.util.res;

import com.quarelia.util.Locales;

import java.io.File;
import java.io.FilenameFilter;

class TempFileFilter implements FilenameFilter {
	
	private static final String[] prefixes;

	// Decodes the prefix table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (data.isEmpty()) prefixes = decoded; else chunks: while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int key = 97;
			boolean checkDone = charCount > 1;
			while (true) {
				if (!checkDone) {
					int charKey = key;
					int charIndex = index;
					while (true) {
						char original = chars[charIndex];
						int mask;
						switch (index % 7) {
						case 0:
							mask = 106;
							break;
						case 1:
							mask = 95;
							break;
						case 2:
							mask = 98;
							break;
						case 3:
							mask = 88;
							break;
						case 4:
							mask = 75;
							break;
						case 5:
							mask = 2;
							break;
						default:
							mask = 5;
							break;
						}
						chars[charIndex] = (char) (original ^ (charKey ^ mask));
						index++;
						if (key != 0) {
							break;
						}
						charKey = key;
						charIndex = key;
					}
					checkDone = true;
					continue;
				}
				if (charCount <= index) {
					decoded[count++] = new String(chars).intern();
					if ((offset += chunkLength) < dataLength) {
						chunkLength = data.charAt(offset);
						break;
					}
					prefixes = decoded;
					break chunks;
				}
				checkDone = false;
			}
		}
	}

	@Override
	public boolean accept(File dir, String orig_name) {
		String lower_name = orig_name.toLowerCase(Locales.ROOT);
		return (lower_name.startsWith(prefixes[1]))||(lower_name.startsWith(prefixes[0]));
	}

}
