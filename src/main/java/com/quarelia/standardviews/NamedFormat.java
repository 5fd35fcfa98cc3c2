/*
 * Export handler for one named format that opens a resource as a StandardView6. getName, toString
 * and supports read a three-entry string table that the static block fills. Class initialisation
 * guarantees the table is in place before any of them runs.
 */
package com.quarelia.standardviews;

import com.quarelia.util.res.Resource;

import java.awt.Component;

public class NamedFormat implements ExportHandler {

	/**
	 * Entry 0 is the display name, entry 1 is the suffix toString adds, and entry 2 is the format
	 * name accepted by supports.
	 */
	private static final String[] encodedStrings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		if (data.length() == 0) encodedStrings = decoded; else outer: while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int key = 85;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int mask = key;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int maskCopy = mask;
						char current = target[targetIndex];
						int salt;
						switch (index % 7) {
						case 0:
							salt = 73;
							break;
						case 1:
							salt = 2;
							break;
						case 2:
							salt = 90;
							break;
						case 3:
							salt = 81;
							break;
						case 4:
							salt = 79;
							break;
						case 5:
							salt = 91;
							break;
						default:
							salt = 99;
							break;
						}
						out[outIndex] = (char) (current ^ (maskCopy ^ salt));
						index++;
						if (key != 0) {
							break;
						}
						mask = key;
						target = buffer;
						targetIndex = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] source = buffer;
				int keyCopy = key;
				limit = remaining;
				if (remaining <= index) {
					String value = new String(buffer).intern();
					int limitCopy = limit;
					decoded[count++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					encodedStrings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}
	
	@Override
	public String getName() {
		return encodedStrings[0];
	}
	
	@Override
	public String toString() {
		return getName() + encodedStrings[1];
	}
	
	@Override
	public boolean supports(String formatName) {
		// A null format name is rejected. Otherwise the match ignores case, so any capitalisation
		// of entry 2 is accepted.
		return formatName != null && formatName.equalsIgnoreCase(encodedStrings[2]);
	}

	@Override
	public StandardView7 load(Component parent, Resource format, String formatName) throws Exception {
		// Builds the view from the resource and the requested format name.
		return new StandardView6(format, formatName);
	}
}
