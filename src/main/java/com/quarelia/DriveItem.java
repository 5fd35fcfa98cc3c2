/*
 * Holds one drive entry's metadata in public fields and decides whether the entry is a folder.
 * isFolder compares the lower-cased type against three strings that the static initializer fills
 * into keys when the class loads.
 */
package com.quarelia;

import com.google.gson.JsonObject;

import com.quarelia.util.Locales;

public class DriveItem
	{
	public String name;
	public String label;
	public String id;
	public String type;
	public JsonObject properties;
	public long createdTime;
	public String url;
	public long size;
	public long updatedTime;
	
	/**
	 * Three strings, filled once by the static initializer, that isFolder matches against.
	 */
	private static final String[] keys;
	public long getUpdatedTime()
		{
		return updatedTime;
		}
	
	public boolean isFolder() {
		// A null type becomes an empty string, so the equals calls below never see null, and
		// lower-casing with a fixed locale keeps the match the same across user locales.
		final String lc = (type != null) ? type.toLowerCase(Locales.STANDARD) : "";
		final String[] ra = keys;
		return ra[2].equals(lc) || ra[0].equals(lc) || ra[1].equals(lc);
	}

	// Decodes the obfuscated string table
	static
		{
		String[] decoded = new String[3];
		int count = 0;
		String source = "";
		int length = source.length();
		char segmentLength = '\b';
		int pos = -1;
		// Each segment is XORed character by character with a seven-value key cycle and interned
		// into the next slot of decoded. The character after the segment gives the length of the
		// following one.
		if (source.length() != 0) while (true)
			{
			pos++;
			char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do
				{
				int key;
				switch (j % 7)
					{
					case 0: key = 85; break;
					case 1: key = 46; break;
					case 2: key = 21; break;
					case 3: key = 73; break;
					case 4: key = 71; break;
					case 5: key = 60; break;
					default: key = 32; break;
					}
				chars[j] = (char) (chars[j] ^ (100 ^ key));
				j++;
				}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length)
				break;
			segmentLength = source.charAt(pos);
			}
		keys = decoded;
		}
	}
