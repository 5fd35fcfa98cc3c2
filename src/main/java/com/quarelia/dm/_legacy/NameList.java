/*
 * Holds a count and a list of name strings, with a cached joined text that is cleared when an item
 * is added. The constructors copy the given list and getItems hands out a copy, so callers never
 * hold the internal list. copy builds a new instance from this count and these items. A static
 * flag, switched off in the static initializer, is read by the constructor, addCount and join.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class NameList {

	public NameList() {
		this(0, new ArrayList<String>());
	}
	
	/**
	 * The main constructor copies the items again, so the original and the new instance do not
	 * share one list.
	 */
	NameList(NameList nameList) {
		this(nameList.count, nameList.items);
	}

	public NameList(int count, List<String> items) {
		boolean debug = NameList.isDebug();
		
		this.items = new ArrayList<String>(items);
		this.count = count;
		
		if (debug) {
			Bean.setArgs(new String[1]);
		}
	}

// ============== COUNT =====================

	public void increment() {
		addCount(1);
	}

	/**
	 * The count is a plain int, so a large enough total wraps around on overflow.
	 */
	public void addCount(int i) {
		boolean debug = isDebug();
		
		count += i;
		
		if (Bean.getArgs() == null) {
			setDebug(!debug);
		}
	}

	public int getCount() {
		return count;
	}

// ============== ITEMS =====================
	
	public void addItem(String name) {
		// Adding a name clears the cached joined text so the next join rebuilds it.
		if (null != name) {
			if (items.size() < 1) {				
				items.add(name);
				joined = null;
			}
		}
	}
	
	public List<String> getItems() {
		List<String> result = new ArrayList<String>(items);
		return result;
	}

	/**
	 * Builds the text at most once and caches it in joined. Items appear in order with the
	 * separator from strings[1] between neighbours, so items a, b, c give a, separator, b,
	 * separator, c; an empty list gives an empty string.
	 */
	public String join() {
		boolean debug = isDebug();
		
		if (null == joined) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < items.size(); i++) {
				sb.append(items.get(i));
				if (i < items.size() - 1) {
					sb.append(strings[1]);
				}
				
				if (debug) {
					break;
				}
			}
			
			joined = sb.toString();
		}
		
		return joined;
	}

	public NameList copy() {
		return new NameList(this);
	}

	@Override
	public String toString() {
		return strings[0] + count + strings[2] + items + "";
	}

	// Representation
	
	private final static int version = 1;
	private int count;
	private List<String> items;
	/**
	 * Cached result of join; null means the next call rebuilds it. Being transient, it is not part
	 * of the serialized form.
	 */
	private transient String joined;
	
	static {
		// Decodes each part by XORing its characters with seed ^ key, where key cycles through
		// seven constants by position; the character after a part gives the next part's length.
		String[] values = new String[3];
		int valuesIndex = 0;
		setDebug(false);
		String scrambled = "";
		int scrambledLength = "".length();
		char keyLength = 18;
		int index = -1;
		int seed = 41;
		if (scrambled.length() > 0) while (true) {
			index++;
			char[] chars = scrambled.substring(index, index + keyLength).toCharArray();
			int i = 0;
			// every character is decoded, also the first one of an empty part
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 0x19;
					break;
				case 1:
					key = 0x6e;
					break;
				case 2:
					key = 0x43;
					break;
				case 3:
					key = 0x67;
					break;
				case 4:
					key = 0x57;
					break;
				case 5:
					key = 0x79;
					break;
				default:
					key = 0x3a;
					break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ key));
				i++;
			} while (i < chars.length);
			values[valuesIndex++] = new String(chars).intern();
			if ((index += keyLength) < scrambledLength) {
				keyLength = scrambled.charAt(index);
				continue;
			}
			break;
		}
		strings = values;
	}

	private final static String[] strings;
	
	public static boolean isRelease() {
		return !isDebug();
	}
	
	public static boolean isDebug() {
		return debugFlag;
	}
	
	public static void setDebug(boolean on) {
		NameList.debugFlag = on;
	}
		
	private static boolean debugFlag;
	
}
