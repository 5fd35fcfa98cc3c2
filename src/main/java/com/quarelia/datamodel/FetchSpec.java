/*
 * Holds an immutable fetch setting (source type, name, enabled flag and limit) and renders it as
 * text with labels from a static table. strings() fills that table once, at class load, by running
 * decode over two encoded inputs. toString then reads the entries by index.
 */
package com.quarelia.datamodel;

import java.util.Objects;

public class FetchSpec
{
	public FetchSpec(final SourceType source, final String name, final boolean enabled, final int limit)
	{
		// requireNonNull throws NullPointerException on a null source or name, so a constructed
		// instance always has both set.
		this.source = Objects.requireNonNull (source);
		this.name = Objects.requireNonNull (name);
		this.enabled = enabled;
		// The limit is stored as given, with no range check, so zero or negative values pass
		// through unchanged.
		this.limit = limit;
	}
	final SourceType source;	// not null
	final String name;		// not null
	final boolean enabled;	
	final int limit;

	/**
	 * Labels are read in index order 0, 1, 3, 2, not in sequence, so the table layout must match
	 * this order.
	 */
	@Override public String toString() { return strings[0] + source + strings[1] + name + strings[3] + enabled + strings[2] + limit;}

	private static final String[] strings = strings();

	private static String[] strings() {
		String[] decoded = new String[4];
		// decode returns the next free slot, so the second call keeps filling the array where the
		// first call stopped.
		int next = decode(decoded, 0, "", (char) 27, 88);
		decode(decoded, next, "", (char) 7, 74);
		return decoded;
	}

	/** Decodes the length-prefixed segments of an encoded string table into {@code out}, returning the next free index. */
	private static int decode(String[] out, int index, String encoded, char segmentLength, int key) {
		// The first segment's length comes from the segmentLength argument, and later ones from
		// the char just after each segment. Each char is XORed with key ^ mask, with mask cycling
		// by position modulo 7.
		int length = encoded.length();
		int pos = -1;
		if (encoded.isEmpty()) return index;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 99;
						break;
					case 1:
						mask = 1;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 26;
						break;
					default:
						mask = 112;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) {
				return index;
			}
			segmentLength = encoded.charAt(pos);
		}
	}
}
