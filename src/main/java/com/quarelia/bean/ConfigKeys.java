/*
 * Names the keys used to read values out of a JSON configuration object: a primary key and a
 * default key, both taken from the KEYS table built in the static initializer. In this class
 * keyFor maps any name to the default key, so valueFor and isKeyFor look at the same JSON member
 * whatever name they get. INSTANCE is assigned only after KEYS, so its accessors see a filled
 * table.
 */
package com.quarelia.bean;

import com.google.gson.JsonObject;
import com.quarelia.util.ValueUtils;

public class ConfigKeys {

	private static final String[] KEYS;
	
	public final String primaryKey() {
		return KEYS[ 0x0 ];
	}
	
	public final String defaultKey() {
		return KEYS[ 0x1 ];
	}
	
	public final boolean isKeyFor(String s, String name) {
		return ValueUtils.equalObjects(s, keyFor(name));
	}
	
	// the name is not used here; every name maps to the default key
	public String keyFor(String s) {
	  return defaultKey();
	}
	
  public final String valueFor(JsonObject json, String key) {
    String valName = keyFor(key);
    // An absent member gives null rather than an exception.
    if (json.has(valName)) return json.get(valName).getAsString();
    return null;
  }
  
  public final boolean isPrimaryKey(String s) {
    return ValueUtils.equalObjects(s, primaryKey());
  }
  
  public final String primaryValue(JsonObject json) {
    String typeName = primaryKey();
    if (json.has(typeName)) return json.get(typeName).getAsString();
    return null;
  }
  
	static {
		// Splits one literal into chunks: the first chunk is 12 characters and each later chunk's
		// width is the character right after the previous chunk. For example, after the first
		// chunk start is 12, the width is read from charAt(12), and start++ then skips that width
		// character. Each chunk is XORed with 0x73 and a seven-value cycling mask, then interned
		// into the next slot.
		String[] a = new String[2];
		String s0 = "";
		int aIndex = 0;
		int start = -1;
		int width = 12;
		if (!s0.isEmpty()) while (true) {
			start++;
			char[] value1 = s0.substring(start, start + width).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 0x7) {
				case 0:
					mask = 0x7f;
					break;
				case 1:
					mask = 0x21;
					break;
				case 2:
					mask = 0x11;
					break;
				case 3:
					mask = 0x2e;
					break;
				case 4:
					mask = 0x73;
					break;
				case 5:
					mask = 0x7;
					break;
				default:
					mask = 0x79;
				}
				value1[i] = (char) (value1[i] ^ (0x73 ^ mask));
				i++;
			} while (i < value1.length);
			a[aIndex++] = new String(value1).intern();
			start += width;
			if (start >= s0.length())
				break;
			width = s0.charAt(start);
		}
		KEYS = a;
		
		// Created last so that KEYS is already assigned before any accessor can run.
		INSTANCE = new ConfigKeys();
		
	}
	
	public static ConfigKeys INSTANCE;
	
}
