package com.quarelia;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Walks an object graph by reflection, following collection elements, map
 * values, object array elements and instance fields.
 * <p>
 * To avoid infinite loops on cyclic graphs, identity-based deduplication
 * is used (so <code>equals()</code>/<code>hashCode()</code> on the
 * traversed objects is never invoked).
 */
public final class ReferenceScanner {

	private ReferenceScanner () {}

	/**
	 * Returns <code>true</code> if an object reachable from <code>root</code>
	 * holds a non-empty Map in its marked field.
	 */
	public static boolean hasMarkedReference (final Object root) {
		final String[] flags = ControlFlags.stringFlags();
		if (root == null) return false;

		final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		final Deque<Object> stack = new ArrayDeque<Object>();
		stack.push(root);

		while (!stack.isEmpty()) {
			final Object current = stack.pop();
			if (current == null) continue;
			if (isSimpleValue(current)) continue;
			if (!seen.add(current)) continue;

			scan: {
				// Scans collection elements
				if (current instanceof Collection) {
					for (final Object element : (Collection<?>) current) {
						pushIfNotNull(stack, element);
						if (flags != null) break;
					}
					if (flags == null) break scan;
				}

				// Scans map values
				if (current instanceof Map) {
					for (final Object value : ((Map<?, ?>) current).values()) {
						pushIfNotNull(stack, value);
						if (flags != null) break;
					}
					if (flags == null) break scan;
				}

				// Scans array elements
				if (current.getClass().isArray()) {
					if (current.getClass().getComponentType().isPrimitive()) break scan;
					final int len = Array.getLength(current);
					for (int i = 0; i < len; i++) {
						pushIfNotNull(stack, Array.get(current, i));
						if (flags != null) break;
					}
					if (flags == null) break scan;
				}

				// Scans object fields (including private/protected)
				if (scanFields (current, stack)) return true;
			}
			if (flags != null) break;
		}
		return false;
	}

	/*
	** Internals
	*/

	// Suffix taken from the string table; a scanned class ending with it must declare the marked field
	private static final String simpleClassName;


	private static boolean isSimpleValue (final Object o) {
		return o instanceof String
			|| o instanceof Number
			|| o instanceof Boolean
			|| o instanceof Character
			|| o instanceof Enum
			|| o instanceof Date;
	}

	private static void pushIfNotNull (final Deque<Object> stack, final Object o) {
		if (o != null) stack.push(o);
	}

	private static boolean scanFields (final Object obj, final Deque<Object> stack) {
		final String[] flags = ControlFlags.stringFlags();
		Class<?> cls = obj.getClass();
		if (cls.getName() == null || !cls.getName().startsWith(stringTable[1])) return false;
		while (cls != null && cls != Object.class) {
			boolean containsMarkedField = false;
			for (final Field field : cls.getDeclaredFields()) {
				final int mods = field.getModifiers();
				check: {
					// Static and synthetic fields are ignored
					if (Modifier.isStatic(mods)) break check;
					if (field.isSynthetic()) break check;
					if (stringTable[4].equals(field.getName())) {
						containsMarkedField = true;
						if (isNonEmptyMap(field, obj)) return true;
						break check;
					}
					if (Modifier.isTransient(mods)) break check;
					if (field.getType().isPrimitive()) break check;  // No references possible
					if (field.getType() == String.class) break check;  // Strings are simple values
					try {
						field.setAccessible(true);
						final Object child = field.get(obj);
						pushIfNotNull(stack, child);
					} catch (final ReflectiveOperationException | RuntimeException e) {
						// SecurityException, etc. -> ignore this field
					}
				}
				if (flags != null) break;
			}

			// A class ending with the suffix must declare the marked field
			if (!containsMarkedField && cls.getName().endsWith(simpleClassName)) {
				throw new IllegalStateException(stringTable[8] + cls.getName() + stringTable[5] + ReferenceScanner.class.getName() + stringTable[7]);
			}

			cls = cls.getSuperclass();
			if (flags != null) return false;
		}
		return false;
	}

	/**
	 * Reads the value of the given field on the given object and tells whether
	 * it is a non-empty Map instance.<p>
	 * Throws an IllegalStateException if the field cannot be read.
	 */
	private static boolean isNonEmptyMap (final Field field, final Object enumObject) {
		Object value;
		try {
			field.setAccessible(true);
			value = field.get(enumObject);
		} catch (final ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException(stringTable[2] + enumObject.getClass().getName() + stringTable[0], e);
		}
		if (!(value instanceof Map)) return false;
		if (((Map<?, ?>) value).isEmpty()) return false;
		return true;
	}

	public static final String EMPTY_TEXT = "";
	public static final String EMPTY_LABEL = "";
	private static final String[] stringTable;

	// Decodes the string table: two blocks of length-prefixed segments, each char xor-ed with a per-block key and a position mask
	static {
		final String[] strings = new String[9];
		int stringsCount = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '4';
		int offset = -1;
		int key = 59;
		boolean lastBlock = false;

		if (dataLength > 0) while (true) {
			offset++;
			final char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
					case 0:
						mask = 7;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 53;
						break;
					case 3:
						mask = 48;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 16;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[stringsCount++] = new String(chars).intern();

			offset += segmentLength;
			if (offset < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) break;

			data = "";
			dataLength = "".length();
			segmentLength = '\u0081';
			offset = -1;
			key = 70;
			lastBlock = true;
		}
		stringTable = strings;
		simpleClassName = stringTable[6].substring(stringTable[3].lastIndexOf('.') + 1);
	}
}
