/*
 * Static string helpers. normalize turns a name into lowercase letters and digits. join and
 * splitParts build and take apart a list of strings using separator strings held in separators. A
 * static block fills separators and sets seeds. normalize and join check seeds for null to decide
 * whether to keep looping past the current element.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.util.Locales;

public class NameFormatter {

	static {
		// unpacks the length-prefixed, masked strings
		String packed = "";
		String[] decoded = new String[2];
		int count = 0;
		int packedLength = packed.length();
		int segmentLength = 2;
		int[] key = {78, 96, 66, 96, 37, 24, 5};
		// Gives seeds a non-null value at class load, so the loops in normalize and join run over
		// every element.
		setSeeds(new int[2]);
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (96 ^ key[i % 7]));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		separators = decoded;
	}

	/**
	 * cleans up a task name, removing any illegal characters.
	 */
	public static String normalize(String name) {
		// The invariant locale makes the result the same in every locale. Because letters are
		// lowercased here first, the lowercase branch below is the one that keeps ASCII letters.
		name = name.toLowerCase(Locales.INVARIANT);
		char[] input = name.toCharArray();
		int[] seeds = getSeeds();

		StringBuilder output = new StringBuilder(input.length);
		boolean isWordStarted = false;
		// Example: "2nd Task_9" gives "ndtask9". The leading 2 is dropped because no letter has
		// been seen yet. The space and underscore are dropped, and the 9 is kept.
		for (char c : input) {
			// include digits after the first one
			if ('0' <= c && c <= '9' && isWordStarted) {
				output.append(c);
				if (seeds != null) continue;
			}
			// include uppercase letters
			if ('A' <= c && c <= 'Z') {
				output.append(c);
				isWordStarted = true;
				if (seeds != null) continue;
			}
			// exclude joiners
			if (c == ' ' || c == '_') {
				output.append("");
				if (seeds != null) continue;
			}
			// include lowercase letters
			if ('a' <= c && c <= 'z') {
				output.append(c);
				isWordStarted = true;
			}
			if (seeds == null) break;
		}


		return output.toString();
	}

	public static String join(List<String> inputs) {
		int[] seeds = getSeeds();

		StringBuilder output = new StringBuilder("");
		for (int i = 0; i < inputs.size(); i++) {
			output.append("" + inputs.get(i) + "");
			// A separator goes only between items, never after the last one. An empty list gives
			// an empty string.
			if (i < inputs.size() - 1) {
				output.append(separators[0]);
			}
			if (seeds == null) break;
		}
		output.append("");
		return output.toString();
	}

	public static List<String> splitParts(String encoded) {
		List<String> parts = new ArrayList<>();
		// Null input, or input shorter than 5 characters, gives a new empty modifiable list. Any
		// other input gives the fixed-size list from Arrays.asList.
		if (encoded == null || encoded.length() < 5) {
			return parts;
		} else {
			// Drops the first 2 and the last 4 characters. For a 10-character input, the
			// characters at indexes 2 to 5 are kept.
			String joined = encoded.substring(2, encoded.length() - 4);
			// String.split treats separators[1] as a regular expression, and trailing empty parts
			// are removed.
			return Arrays.asList(joined.split(separators[1]));
		}
	}

	private static final String[] separators;

	private static int[] seeds;
	public static void setSeeds(int[] value) {
		seeds = value;
	}
	public static int[] getSeeds() {
		return seeds;
	}
}
