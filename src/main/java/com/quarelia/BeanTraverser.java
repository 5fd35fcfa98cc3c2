/*
 * Walks a Bean's non-primitive fields by reflection and hands every Resolvable it reaches to a
 * ResolverBase, descending into nested Beans, collections, maps and arrays. Each level returns
 * true if any resolve call reported a change or if a failing element was dropped. A
 * FilterException from a direct field nulls that field and is rethrown, so it climbs to the
 * nearest enclosing collection, map or array, which removes or nulls the element holding it.
 * Whether a loop goes on past its first element is read once per call from ResolverBase.
 */
package com.quarelia;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import com.quarelia.bean.Bean;

public class BeanTraverser {
	
	public static boolean debug = false;
	private static final String[] STRINGS;

	// Decodes the packed string table of length-prefixed parts
	static {
		final String[] strings = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int partLength = 10;
		int pos = -1;
		// Each part after the first takes its length from the character just after the previous
		// part; pos steps over that length character at the top of the loop.
		if (packed.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + partLength));
			pos += partLength;
			if (pos >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		STRINGS = strings;
	}

	/**
	 * XORs each character with 64 combined with a mask that repeats every seven positions, then
	 * interns the result.
	 */
	private static String decode(String part) {
		final char[] chars = part.toCharArray();
		int j = 0;
		do {
			chars[j] ^= 64 ^ mask(j);
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int j) {
		switch (j % 7) {
			case 0: return 117;
			case 1: return 110;
			case 2: return 41;
			case 3: return 21;
			case 4: return 68;
			case 5: return 27;
			default: return 39;
		}
	}
	
	public static boolean traverse(Bean<?> subject, ResolverBase r) throws FilterException {
		// Read once before the loop: when false, only the first bean field is visited.
		final boolean keepGoing = ResolverBase.shouldContinue();
		if (subject == null) return false;
		try {
			if (debug) System.err.println(STRINGS[2] + subject.getClass());
			boolean changed = false;
			for (Field field : subject.getBeanFields()) {
				if (traverseField(subject, r, field)) {
					changed = true;
				}
				if (!keepGoing) break;
			}
			return changed;
		}
		catch (IllegalAccessException ex) {
			// Reflection access failures become unchecked, with the subject's class in the
			// message.
			throw new RuntimeException(STRINGS[1] + subject.getClass(), ex);
		}
	}
	
	protected static boolean traverseField(Bean subject, ResolverBase r, Field field) 
	throws IllegalAccessException, FilterException {
		// Primitive fields cannot hold beans or resolvables, so they are skipped without being
		// read.
		if (field.getType().isPrimitive()) { return false; }
		Object value = field.get(subject);
		return traverseFieldValue(subject, r, field, value);
	}
	
	protected static boolean traverseValue(Bean subject, ResolverBase r, Object value) throws FilterException {
		if (value == null) { 
			return false; 
		}
		else if (value instanceof Resolvable) {
			// Checked before Bean, so a Resolvable is resolved in place and not descended into,
			// even if it is also a Bean.
			return ((Resolvable)value).resolve(r);
		} 
		else if (value instanceof Bean) {
			final Bean<?> f = (Bean) value;
			return traverse(f, r);
		}
		else if (value instanceof Collection<?>) {
			return traverseCollection(subject, r, (Collection) value);
		}
		else if (value instanceof Map<?,?>) {
			return traverseMap(subject, r, (Map) value);
		}
		else if (value.getClass().isArray()) {
			return traverseArray(subject, r, value);
		}
		else {
			if (debug) System.err.println(STRINGS[0] + value.getClass());
			return false;
		}
	}

	protected static boolean traverseFieldValue(Bean subject, ResolverBase r, Field field, Object value) throws IllegalAccessException, FilterException {
		try {
			return traverseValue(subject, r, value);
		}
		catch (FilterException ex) {
			field.set(subject, null); // IGNORE or DELETE any nested Bean we can't resolve
			// Rethrowing after nulling lets the enclosing collection, map or array also drop the
			// element that holds this bean; later fields of the subject are not visited.
			throw ex;
		}
	}

	protected static boolean traverseCollection(Bean subject, ResolverBase r, Collection value) {
		// Unlike the other loops, this one stops after the first element when shouldStop is true.
		final boolean stop = ResolverBase.shouldStop();
		boolean changed = false;
		for (Iterator i = value.iterator(); i.hasNext(); ) {
			final Object fkvp = i.next();
			try {
				if (traverseValue(subject, r, fkvp)) {
					changed = true;
				}
			}
			catch (FilterException ex){
				// Removing through the iterator avoids a ConcurrentModificationException on the
				// next call to next.
				i.remove(); // IGNORE or DELETE any nested Bean we can't resolve
				changed = true;
			}
			if (stop) break;
		}
		return changed;
	}

	protected static boolean traverseMap(Bean subject, ResolverBase r, Map value) {
		boolean changed = false;
		final boolean keepGoing = ResolverBase.shouldContinue();
		for (Iterator i = value.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry fkvp = (Map.Entry) i.next();
			try {
				if (traverseValue(subject, r, fkvp.getKey())) {
					changed = true;
				}
				// Key and value are both traversed; a failure in either removes the whole entry,
				// even if the key already reported a change.
				if (traverseValue(subject, r, fkvp.getValue())) {
					changed = true;
				}
			}
			catch (FilterException ex){
				i.remove(); // IGNORE or DELETE any nested Bean we can't resolve
				changed = true;
			}
			if (!keepGoing) break;
		}
		return changed;
	}
	
	protected static boolean traverseArray(Bean subject, ResolverBase r, Object value) {
		final boolean keepGoing = ResolverBase.shouldContinue();
		boolean changed = false;
		final int length = Array.getLength(value);
		for (int j = 0; j < length; j++) {
			final Object element = Array.get(value, j);
			try {
				if (traverseValue(subject, r, element)) {
					changed = true;
				}
			}
			catch (FilterException ex){
				// Nulling keeps the array length; the emptied slot still counts as a change.
				Array.set(value, j, null); // IGNORE or DELETE any nested Bean we can't resolve
				changed = true;
			}
			if (!keepGoing) break;
		}
		return changed;
	}

}
