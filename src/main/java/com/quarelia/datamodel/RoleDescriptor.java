/*
 * Describes a role with a name and description. toString joins the three with decoded fragments,
 * with name abbreviated by StringUtils to at most 1024 characters.
 */
package com.quarelia.datamodel;

import org.apache.commons.lang.StringUtils;

public class RoleDescriptor {
	public final String role;
	public final String name;
	public final String description;

	/**
	 * Takes the role string from the source, so a null source throws NullPointerException.
	 */
	public RoleDescriptor(RoleSource source, String name, String description) {
		this.role = source.roleString;
		this.name = name;
		this.description = description;
	}

	public RoleDescriptor(String role, String name, String description) {
		this.role = role;
		this.name = name;
		this.description = description;
	}
	
	@Override public String toString() {
		// Uses the fragments in the order 1, 0, 2 between role, description and name.
		return messages[1] + this.role + messages[0] + this.description + messages[2] + StringUtils.abbreviate(this.name, 1024);
	}


	/**
	 * Three fragments filled once at class load by the static block below.
	 */
	final private static String[] messages;
	static {
		String[] temps = new String[3];
		int a = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		// Splits the packed text into chunks, XORs each chunk with a seven-value rotating key, and
		// stores the chunks in order. The character after each chunk gives the next chunk's
		// length, and the loop stops when the offset reaches the end.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 98;
						break;
					case 1:
						key = 33;
						break;
					case 2:
						key = 103;
						break;
					case 3:
						key = 100;
						break;
					case 4:
						key = 94;
						break;
					case 5:
						key = 67;
						break;
					default:
						key = 70;
						break;
				}
				chars[j] = (char) (chars[j] ^ (54 ^ key));
				j++;
			} while (j < chars.length);
			temps[a++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		messages = temps;
	}
}
