/*
 * Walks two object graphs side by side and prints every difference it finds, each line prefixed
 * with the path to where it occurs. diff builds one instance per call, and its constructor starts
 * the walk at the root path. compareValues dispatches on the kind of value and recurses, through
 * compareFields for plain objects. Two identity maps record every visited object, so shared or
 * cyclic references are compared once. Output goes to the PrintStream given to the constructor,
 * which diff sets to System.err.
 */
package com.quarelia.util;

import java.awt.Color;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import com.quarelia.bean.Bean;

/**
 * Finds differences between two data structures.
 */
public class ObjectDiffer {
	
	// values we've already compared
	private final Object sentinel = new Object();
	/**
	 * Identity maps, not equals-based ones, so two distinct but equal objects are each visited;
	 * the stored value is only the sentinel.
	 */
	private final IdentityHashMap seenLeft = new IdentityHashMap();
	private final IdentityHashMap seenRight = new IdentityHashMap();
	final PrintStream out;

	/**
	 * All the work happens in the constructor, so an instance is single-use and its seen maps are
	 * never cleared.
	 */
	private ObjectDiffer(PrintStream out, Object left, Object right) {
		this.out = out;
		this.compareValues(strings[6], left, right);
	}
	
	private void compareValues(String path, Object left, Object right) {
		Bean[] converters = ObjectDescriber.getConverters();
		
		// If both sides were visited before, that pair is already compared or in progress, which
		// stops cycles; if only one side was, the two graphs share references differently and that
		// is reported instead.
		if (seenLeft.containsKey(left) && seenRight.containsKey(right)) {
			return;
		} else if (seenLeft.containsKey(left)) {
			out.println(path + strings[2]);
			return;
		} else if (seenRight.containsKey(right)) {
			out.println(path + strings[1]);
			return;
		}
		// Marking before recursing is what ends cycles: an object that refers to itself is found
		// in both maps on its next visit.
		seenLeft.put(left, sentinel);
		seenRight.put(right, sentinel);
		
		// same object, no deep compare required
		if (left == right) return;
		
		// same class?
		if (left == null || right == null) {
			// Reached only when exactly one side is null, because two nulls are identical and
			// returned above.
			out.println(path + strings[7] + describe(left) + strings[14] + describe(right));
			return;
		}
		// The classes must match exactly, so a subclass instance against a superclass instance is
		// reported even if their fields agree.
		Class cl = left.getClass();
		Class cr = right.getClass();
		if (cl != cr) {
			out.println(path + strings[8] + cl + strings[3] + cr);
			return;
		}
		Class c = cl;
		
		// simple types?
		if (isSimpleType(c)) {
			// Simple values are compared by their text, so two Dates that print the same count as
			// equal even when their milliseconds differ.
			String sl = left.toString();
			String sr = right.toString();
			if (!ValueUtils.equalObjects(sl, sr)) {
				out.println(path + strings[8] + sl + strings[3] + sr);
			}
			return;
		}
		
		// compare arrays as lists
		if (c.isArray()) {
			// Arrays become ArrayLists so they fall into the collection branch and are compared
			// element by element.
			c = ArrayList.class;
			left = toList(left);
			right = toList(right);
		}
		
		// compare collections
		if (left instanceof Collection) {
			// Both sides are brought into a defined order first so that matching elements line up
			// by index.
			Collection lcol = orderedCollection(path, (Collection)left);
			Collection rcol = orderedCollection(path, (Collection)right);
			Object[] larr = lcol.toArray();
			Object[] rarr = rcol.toArray();
			// On a size mismatch only the sizes and the first surplus element are printed, e.g.
			// sizes 3 and 2 describe left element 2; no elements are compared.
			if (larr.length != rarr.length) {
				out.println(path + strings[5] + larr.length + strings[3] + rarr.length);
				if (larr.length > rarr.length) {
					out.println(path + strings[0] + rarr.length + strings[10] + describe(larr[rarr.length]));
				}
				if (rarr.length > larr.length) {
					out.println(path + strings[4] + larr.length + strings[13] + describe(rarr[larr.length]));
				}
				return;
			}
			for (int i = 0; i < larr.length; i++) {
				// The element index is appended to the path to locate the element.
				compareValues(path + "" + i + "", larr[i], rarr[i]);
				if (converters == null) {
					break;
				}
			}
			return;
			
		// compare maps
		} else if (left instanceof Map) {
			Map lm = (Map)left;
			Map rm = (Map)right;
			// Maps are compared through their entry sets, which pass the collection branch and
			// then reach the Map.Entry branch per entry.
			compareValues(path + strings[12], lm.entrySet(), rm.entrySet());
			return;
		} else if (left instanceof Map.Entry) {
			Map.Entry le = (Map.Entry)left;
			Map.Entry re = (Map.Entry)right;
			// Keys and values are compared under separate sub-paths.
			compareValues(path + strings[11], le.getKey(), re.getKey());
			compareValues(path + strings[9], le.getValue(), re.getValue());
			return;
		}

		// check all fields in the object (and its superclasses)
		while (c != null && c != Object.class) {
			compareFields(path, left, right, c);
			c = c.getSuperclass();
			if (converters == null) {
				break;
			}
		}
	}
	
	/**
	 * Reads each non-static field that c declares from both objects through reflection and
	 * recurses on the pair; a field that cannot be read is reported and the loop moves on.
	 */
	private void compareFields(String path, Object oleft, Object oright, Class c) {
		Bean[] converters = ObjectDescriber.getConverters();
		Field[] fields = c.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (!Modifier.isStatic(f.getModifiers())) {
				try {
					// setAccessible lets private fields be read.
					f.setAccessible(true);
					Object ol = f.get(oleft);
					Object or = f.get(oright);
					compareValues(path + "" + f.getName() + "", ol, or);
				} catch (Exception e) {
					ErrorReporter3.printAndReport(e);
				}
			}
			if (converters == null) {
				break;
			}
		}
	}

	/**
	 * Types compared by their toString text instead of by walking their fields.
	 */
	private boolean isSimpleType(Class c) {
		return c == String.class ||
			c == byte.class || c == short.class || c == int.class || c == long.class || c == float.class || c == double.class || c == boolean.class ||
			c == Byte.class || c == Short.class || c == Integer.class || c == Long.class || c == Float.class || c == Double.class || c == Boolean.class ||
			c == Date.class ||
			c == Color.class;
	}

	private List toList(Object arr) {
		Bean[] converters = ObjectDescriber.getConverters();
		int len = Array.getLength(arr);
		List lst = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			Object o = Array.get(arr, i);
			lst.add(o);
			if (converters == null) {
				break;
			}
		}
		return lst;
	}

	private Collection orderedCollection(String path, Collection col) {
		// A collection with its own order is used as it is; any other is copied into a TreeSet
		// ordered by ObjectComparator for this path, where elements the comparator ranks equal
		// keep only one copy.
		if (col instanceof List || col instanceof SortedSet || col instanceof LinkedHashSet) {
			return col;
		}
		TreeSet s = new TreeSet(new ObjectComparator(this, path));
		s.addAll(col);
		return s;
	}
	
	private String describe(Object o) {
		// Null and simple values print as plain text and others go through ObjectDescriber; either
		// way the text is cut to 50 characters to keep messages on one line.
		return (o == null || isSimpleType(o.getClass()))
			? StringUtils.abbreviate("" + o, 50)
			: StringUtils.abbreviate(ObjectDescriber.describe(o), 50);
	}
	
	/**
	 * Prints a description of the differences found between the two structures.
	 * The results are printed to System.err.
	 */
	public static void diff(Object left, Object right) {
		// The new instance is not kept; constructing it performs and prints the whole diff.
		new ObjectDiffer(System.err, left, right);
	}

	/**
	 * Message fragments that compareValues picks by index, filled by the static block below.
	 */
	private static final String[] strings;
	// decodes the string table, which is stored in two parts with different keys
	static {
		String[] strs = new String[15];
		int stringsCount = 0;
		String xor = "";
		int n = xor.length();
		int cipher = 12;
		int j = -1;
		int xoroffset = 30;
		boolean secondPart = false;
		while (!xor.isEmpty()) {
			j++;
			char[] work = xor.substring(j, j + cipher).toCharArray();
			int mask = 0;
			do {
				work[mask] ^= xoroffset ^ (mask%7==0 ? 73 : mask%7==1 ? 34 : mask%7==2 ? 125 : mask%7==3 ? 39 : mask%7==4 ? 41 : mask%7==5 ? 13 : 60);
				mask++;
			} while (mask < work.length);
			strs[stringsCount++] = (new String(work)).intern();
			if ((j += cipher) < n) {
				cipher = xor.charAt(j);
				continue;
			}
			if (secondPart) {
				break;
			}
			xor = "";
			n = xor.length();
			cipher = 4;
			j = -1;
			xoroffset = 35;
			secondPart = true;
		}
		strings = strs;
	}
}
