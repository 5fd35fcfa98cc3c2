/*
 * Orders mail folders by full name with String.compareTo, after two checks against a decoded table
 * of two names, made in this order. When the left folder matches entry 1, ignoring case, it comes
 * first (-1). When the right folder matches entry 0, the left comes after it (1).
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValueUtils;

import java.util.Comparator;

import javax.mail.Folder;

class FolderComparator implements Comparator<Folder> {

	@Override
	public int compare(Folder o1, Folder o2) {
		if (ValueUtils.equalIgnoreCase(o1.getFullName(), specialFolderNames[1])) return -1;
		if (ValueUtils.equalIgnoreCase(o2.getFullName(), specialFolderNames[0])) return 1;
		return o1.getFullName().compareTo(o2.getFullName());
	}

	private static final String[] specialFolderNames;
	static {
		// Decodes the packed string table: the first chunk is 5 chars long, each further chunk is prefixed by its length
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 5;
		int offset = -1;
		// The guard keeps the loop from taking a substring of an empty table. The offset starts at
		// -1, so the first increment lands on 0. Each later increment steps past a chunk's length
		// prefix.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 111; break;
					case 1: key = 69; break;
					case 2: key = 50; break;
					case 3: key = 50; break;
					case 4: key = 90; break;
					case 5: key = 47; break;
					default: key = 57; break;
				}
				// The key cycles every seven characters and restarts at each chunk.
				chars[index] = (char) (chars[index] ^ (98 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) break;
			// The character right after a chunk gives the length of the next chunk.
			chunkLength = packed.charAt(offset);
		}
		specialFolderNames = decoded;
	}

}
