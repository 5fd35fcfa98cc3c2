/*
 * Unpacks, when the class loads, a table of interned strings from two packed character tables. The
 * strings serve as literal pieces and as message keys: banner joins three pieces around two
 * messages looked up with Messages.get. formatEntry interleaves pieces with messages and formats
 * two of them, one with the given number and one with LicenseConstants2.version.
 */
package com.quarelia;

public class MessageStrings
{
	static final String banner;
	private static final String[] strings;

	static {
		// Holds 14 entries, filled in order through count. All indexes from 0 to 13 are read
		// below.
		final String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 9;
		int pos = -1;
		int mask = 96;
		boolean lastTable = false;
		// Entries after the first are prefixed by their length; a second table follows with another mask
		if (packedLength > 0) while (true) {
			pos++;
			// pos first steps past the length char, or from -1 to 0 at the start, so each entry
			// spans pos to pos plus chunkLength.
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				final int key;
				switch (n % 7) {
					case 0:
						key = 92;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 39;
						break;
					case 3:
						key = 79;
						break;
					case 4:
						key = 40;
						break;
					case 5:
						key = 20;
						break;
					default:
						key = 36;
						break;
				}
				// Each char is XORed with the table mask combined with one of seven keys chosen by
				// its index modulo 7. Index 9, for example, takes case 2.
				chars[n] = (char) (chars[n] ^ (mask ^ key));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				// The numeric code of the char right after an entry gives the length of the next
				// entry.
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first table runs out, the loop restarts on the second table with mask 68.
			// Reaching the end of the second table ends the loop.
			if (lastTable) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 9;
			pos = -1;
			mask = 68;
			lastTable = true;
		}
		strings = decoded;
		final String first = com.quarelia.util.Messages.get(strings[6]);
		final String second = com.quarelia.util.Messages.get(strings[7]);
		banner = strings[13] + first + strings[1] + second + strings[10];
	}

	static final String formatEntry(final int value) {
		return new StringBuilder()
			.append(com.quarelia.util.Messages.format(strings[5], new Object[] {Integer.valueOf(value)}))
			.append(' ')
			.append(com.quarelia.util.Messages.format(strings[2], new Object[] {LicenseConstants2.version}))
			.append(strings[8])
			.append(com.quarelia.util.Messages.get(strings[3]))
			.append(strings[12])
			.append(com.quarelia.util.Messages.get(strings[11]))
			.append(strings[0])
			.append(com.quarelia.util.Messages.get(strings[9]))
			.append(strings[4]).toString();
	}
}
