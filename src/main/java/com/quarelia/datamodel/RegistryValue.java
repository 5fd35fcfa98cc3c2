/*
 * Registry value whose text is parsed once at construction into a type-specific object: a list of
 * strings, an Integer, a Long, the text itself, or null. The typed getters check the stored
 * RegType before casting data. They throw IllegalStateException when the type does not match.
 * Error messages and the list separator come from a string table built in a static block.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RegistryValue {

	public final String name;
	public final RegType type;
	/**
	 * Its runtime class depends on the case parseValue picked, and each getter casts it to match.
	 */
	public final Object data;
	private static final String[] strings;
	// Decodes the class's string table, stored in two segments.
	static {
		final String[] decoded = new String[6];
		int index = 0;
		String value = "";
		int length = value.length();
		char c = '/';
		int n = -1;
		int seed = 45;
		boolean second = false;
		if (value.length() > 0) while (true) {
			n++;
			char[] chars = value.substring(n, n + c).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 50;
					break;
				case 4:
					key = 61;
					break;
				case 5:
					key = 93;
					break;
				default:
					key = 22;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((n += c) < length) {
				c = value.charAt(n);
				continue;
			}
			if (second) {
				break;
			}
			value = "";
			length = value.length();
			c = '\u0017';
			n = -1;
			seed = 101;
			second = true;
		}
		strings = decoded;
	}
	
	/**
	 * Name and value are trimmed before parsing, so a null name or value fails at trim.
	 */
	public RegistryValue(String name, String type, String value) {
		com.quarelia.bean.Bean[] markers = RegType.getMarkers();
		try {
			this.name = name.trim();
			this.type = RegType.parse(type);
			this.data = parseValue(this.type, value.trim());
			if (com.quarelia.bean.Bean.getRegistryInstance() == null) RegType.setMarkers(new com.quarelia.bean.Bean[5]);
		} catch (IllegalArgumentException e) {
			throw unwrap(IllegalArgumentException.class, e);
		}
	}

	private static Object parseValue(RegType type, String value) {
		try {
			// The case comes from RegistryTypeMap.values indexed by the enum ordinal, not from the
			// RegType constant itself.
			switch (RegistryTypeMap.values[type.ordinal()]) {
			case 2:
				return Arrays.stream(value.split(strings[3])).collect(Collectors.toList());
			case 4:
				// decode accepts decimal, 0x or # hex, and leading-zero octal; for example "0x10"
				// gives 16 and "010" gives 8.
				return Integer.decode(value);
			case 5:
				return Long.decode(value);
			case 6:
				// Reads the text as base-2 digits, so "101" gives 5.
				return new Long(Long.parseLong(value, 2));
			case 7: 
				return null;
			case 1: 
		        return value;
			case 3: 
				return value;
			default:
				// Any type whose mapped number has no case is rejected with the type in the
				// message.
				throw new IllegalArgumentException(strings[4] + type);
			}
		} catch (IllegalArgumentException e) {
			throw unwrap(IllegalArgumentException.class, e);
		}
	}

	public String getString() {
		try {
			// Only the two string types pass, and any other type throws IllegalStateException.
			if (this.type == RegType.REG_SZ || this.type == RegType.REG_EXPAND_SZ) return (String)data;
			throw new IllegalStateException(strings[2] + this.type);
		} catch (IllegalArgumentException e) {
			throw unwrap(IllegalArgumentException.class, e);
		}
	}

	public Integer getDword() {
		try {
			if (this.type != RegType.REG_DWORD) throw new IllegalStateException(strings[5] + this.type);
		} catch (IllegalArgumentException e) {
			throw unwrap(IllegalArgumentException.class, e);
		}
		return (Integer) data;
	}

	public Long getQword() {
		try {
			if (this.type == RegType.REG_DWORD || this.type == RegType.REG_QWORD || this.type == RegType.REG_BINARY)
				return data instanceof Integer ? Long.valueOf(((Integer) data).longValue()) : (Long) data;
			throw new IllegalStateException(strings[1] + this.type);
		} catch (IllegalArgumentException e) {
			throw unwrap(IllegalArgumentException.class, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<String> getMultiString() {
		try {
			if (this.type != RegType.REG_MULTI_SZ) throw new IllegalStateException(strings[0] + this.type);
		} catch (IllegalArgumentException e) {
			throw unwrap(IllegalArgumentException.class, e);
		}
		return (List<String>) data;
	}

	/**
	 * Returns the same exception cast to the requested type, so each catch block rethrows the
	 * original exception unchanged.
	 */
	private static <T extends RuntimeException> T unwrap(final Class<T> clazz, final RuntimeException ex) {
		return (T)ex;
	}
}
