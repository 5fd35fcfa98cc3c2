/*
 * Pairs a weakly referenced hashed value with an integer priority and orders such pairs by
 * priority, highest first. The priority can be changed only from inside the package, through
 * setPriority. The text form joins the item and priority with two strings from a table built once
 * at class load.
 */
package com.quarelia.util;

public class PrioritizedItem implements Comparable<PrioritizedItem> {

	TrackedWeakReference<HashedValue> item;
	private int priority;
	
	public PrioritizedItem(TrackedWeakReference<HashedValue> item2, int priority2) {
		this.item = item2;
		this.priority = priority2;
	}

	public TrackedWeakReference<HashedValue> getItem() {
		return item;
	}

	public int getPriority() {
		return priority;
	}

	final void setPriority(int p) {
		priority = p;
	}
	
	@Override
	public String toString() {
		return strings[0] + item 
				+ strings[1] + priority 
				+ "";
	}

	@Override
	public int compareTo(PrioritizedItem o) {
		// The comparison runs from o to this, which reverses natural order: with priorities 5 and
		// 2, the 5 sorts first.
		return new Integer(o.priority).compareTo(priority);
	}
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] table = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 13;
		int pos = -1;
		while (!data.isEmpty()) {
			pos++;
			table[count++] = decodeChunk(data.substring(pos, pos + chunkLength), 103);
			// The char after each chunk gives the next chunk's length, and reaching the end of the
			// data stops the loop.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else {
				break;
			}
		}
		strings = table;
	}

	/**
	 * Each char is XORed with seed XOR a key that cycles every seven positions, and the result is
	 * interned.
	 */
	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 120;
					break;
				case 4:
					key = 19;
					break;
				case 5:
					key = 104;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
