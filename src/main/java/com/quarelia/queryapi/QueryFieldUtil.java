/*
 * Static helpers that put entries into maps without overwriting existing keys and that resolve a
 * FieldList to jOOQ fields. Each check raises IllegalStateException with text from the messages
 * table, which is built once when the class loads.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class QueryFieldUtil {

	private static final String[] messages;
	static {
		// decodes the messages from two encoded strings, each a series of length-prefixed parts
		String[] decoded = new String[5];
		int count = 0;
		String encodedFields = "";
		int size = "".length();
		int offset = (int) '\u0010';
		int baseKey = 33;
		boolean secondString = false;
		int start = -1;
		// Each part has each of its characters XORed with baseKey ^ a key that cycles through
		// seven values. The character after a part gives the length of the next part. After the
		// first string runs out, decoding switches to the second string with its own first length
		// and baseKey, and it stops after the second.
		if (size > 0) while (true) {
			start++;
			String part = encodedFields.substring(start, start + offset);
			char[] chars = part.toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				int keyInt;
				switch (i % 7) {
					case 0 : keyInt = 28; break;
					case 1 : keyInt = 80; break;
					case 2 : keyInt = 12; break;
					case 3 : keyInt = 92; break;
					case 4 : keyInt = 103; break;
					case 5 : keyInt = 69; break;
					default : keyInt = 106;
				}
				chars[i] ^= baseKey ^ keyInt;
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			start += offset;
			if (start < size) {
				offset = (int) encodedFields.charAt(start);
			} else if (!secondString) {
				encodedFields = "";
				size = "".length();
				offset = (int) '\u001f';
				baseKey = 100;
				secondString = true;
				start = -1;
			} else {
				break;
			}
		}
		messages = decoded;
	}

	/**
	 * Fails whenever the key is already present, even if it maps to null. The key is placed
	 * between messages[4] and messages[0] in the error text.
	 */
	static <K,V> void putUnique(Map<K,V> fieldName2Fields, K key, V fields) {
		if (fieldName2Fields.keySet().contains(key)) {
			throw new IllegalStateException(messages[4] + key + messages[0]);
		}
		fieldName2Fields.put(key, fields);
	}

	/**
	 * Checks every key before writing any, so on failure the target map is left unchanged.
	 */
	static <K, V> void putAllUnique(Map<K, V> fieldName2Fields, Map<K, V> m) {
		if (!Collections.disjoint(fieldName2Fields.keySet(), m.keySet())) {
			throw new IllegalStateException(messages[3]);
		}
		fieldName2Fields.putAll(m);
	}
	
	/**
	 * Returns a new list of jOOQ fields representing the column names in the fieldList.
	 * @param fieldName2jooqColumns the jOOQ fields for each field name
	 */
	static List<org.jooq.Field<?>> collectFields(Map<String, List<org.jooq.Field<?>>> fieldName2jooqColumns, FieldList fieldList) {
		// verify that the ad hoc fields exist
		List<org.jooq.Field<?>> jooqFields = new ArrayList<>();
		// A column name with no mapping throws NullPointerException here, before the size checks
		// run.
		for (Column2 col : fieldList) {
			jooqFields.addAll(Objects.requireNonNull(fieldName2jooqColumns.get(col.getName())));
		}
		// The map must hold exactly as many names as the list has columns. For example, 3 mapped
		// names against 2 columns throws even though every lookup succeeded.
		if (fieldName2jooqColumns.size() != fieldList.size()) {
			throw new IllegalStateException(messages[1]);
		}
		// A name mapped to an empty list can leave too few fields. For example, with two columns
		// mapped to [] and [f], 1 < 2 and this throws.
		if (jooqFields.size() < fieldList.size()) {
			throw new IllegalStateException(messages[2]);
		}
		return jooqFields;
	}
}
