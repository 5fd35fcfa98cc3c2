/*
 * Estimates the heap footprint of object graphs from fixed header, reference and primitive widths,
 * rounding each allocation up to a multiple of 8 bytes. graphSize dispatches on the runtime type
 * to per-type helpers and recurses into list, map, set and array elements, adding one reference
 * per slot; TimeSource objects supply their own figure through getTimestamp. The static exclusions
 * array changes each summing loop: while it is non-null, the loop stops after its first member.
 */
package com.quarelia.util;

import com.google.common.collect.ImmutableList;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* ObjectSizer - The size of a Java object graph is
 *           - the sum of the sizes of all members of the graph
 *             (plus any overhead incurred by a bounding collection)
 * 
 * Memory allocation and alignment
 * -------------------------------
 * The size of each allocation is rounded up to a multiple of 8 bytes (objectSize() performs this rounding)
 */

@SuppressWarnings("rawtypes")
public class ObjectSizer {

	// Java Configuration
	private final static boolean compressedOops = Runtime.getRuntime().maxMemory() >= 34359738368L; // true when the maximum heap is 32 GiB or more
	/**
	 * Width that withReferenceSize adds for every reference slot: 8 bytes when compressedOops is
	 * true, otherwise 4.
	 */
	public final static long referenceSize = compressedOops ? 8L : 4L;
	
	// Allocation and alignment
	private static final long markWordSize = 8L;
	/**
	 * Base of every objectSize call, not only arrays; an object with no members costs 12 bytes,
	 * rounded to 16.
	 */
	private static final long arrayHeaderSize = 12L;
	
	// Primitive type sizing
	public static final long doubleSize = 8L;
	public static final long longSize = 8L;
	public static final long intSize = 4L;
	public static final long floatSize = 4L;
	public static final long charSize = 2L;
	public static final long shortSize = 2L;
	public static final long byteSize = 1L;
	public static final long booleanSize = 1L;
	
	// Base boxed type sizing
	public static final long boxedLongSize = shallowSize(longSize);
	public static final long boxedDoubleSize = shallowSize(doubleSize);
	public static final long boxedIntegerSize = shallowSize(intSize);
	public static final long boxedFloatSize = shallowSize(floatSize);
	public static final long boxedCharacterSize = shallowSize(charSize);
	public static final long boxedShortSize = shallowSize(shortSize);
	public static final long boxedByteSize = shallowSize(byteSize);
	public static final long boxedBooleanSize = shallowSize(booleanSize);
	
	// Generic sizes
	public static final long noSize = 0;
	
	/**
	 * Rounds up to the next multiple of 8, e.g. 13 leaves remainder 5 and becomes 16, while 24 is
	 * returned unchanged.
	 */
	private static long alignSize(final long size) {
		final long rem = size % 8;
		if (rem == 0) return size;
		final long alignedSize = size + (8 - rem);
		assert alignedSize % 8 == 0;
		return alignedSize;
	}

	public static long align(final long size) {
		return alignSize(size);
	}

	/**
	 * Varargs form, chosen for zero or for five or more arguments; it starts from the 12-byte
	 * header, and while exclusions is non-null it adds only the first member size. A null array
	 * yields 16.
	 */
	public static long objectSize(long... memberSizes) {
		String[] elems = getExclusions();
		long size = arrayHeaderSize;
		if (memberSizes != null) for (long memberSize : memberSizes) {
			size += memberSize;
			if (elems != null) break;
		}
		return alignSize(size);
	}

	public static long emptyObjectSize() {
		return alignSize(arrayHeaderSize);
	}

	/**
	 * The one- to four-argument overloads never consult exclusions, so they always sum every
	 * argument.
	 */
	public static long objectSize(long member1Size) {
		return alignSize(arrayHeaderSize + member1Size);
	}

	public static long objectSize(long member1Size, long member2Size) {
		return alignSize(arrayHeaderSize + member1Size + member2Size);
	}

	public static long objectSize(long member1Size, long member2Size, long member3Size) {
		return alignSize(arrayHeaderSize + member1Size + member2Size + member3Size);
	}

	public static long objectSize(long member1Size, long member2Size, long member3Size, long member4Size) {
		return alignSize(arrayHeaderSize + member1Size + member2Size + member3Size + member4Size);
	}

	public static long withReferenceSize(long memberSize) {
		return referenceSize + memberSize;
	}

	/**
	 * The multiplication widens the int count to long, so large counts do not wrap before
	 * arraySize adds the length field and header.
	 */
	public static long repeatedSize(long memberTypeSizeBytes, int repeatCount) {
		return arraySize(repeatCount * memberTypeSizeBytes);
	}

	/**
	 * Adds a 4-byte length to the header; a 5-char array holds 10 bytes, so the result is 12 + 4 +
	 * 10 = 26, rounded to 32.
	 */
	public static long arraySize(long sizeBytes) {
		return objectSize(intSize, sizeBytes);
	}

	public static long stringSize(String string) {
		// Null costs nothing; the empty string is 12 + 0 + 4 + 1 = 17, rounded to 24, with no
		// character array counted.
		return string == null ? noSize : string.isEmpty() ? objectSize(noSize, intSize, byteSize) : stringInstanceSize(string);
	}

	public static long stringInstanceSize(String string) {
		// The character array is sized in full behind one reference; for "abc" with 4-byte
		// references the array is 24, so the result is 12 + 28 + 4 + 1 = 45, rounded to 48.
		return objectSize(referenceSize + stringCharsSize(string.length()), intSize, booleanSize);
	}

	public static long dateSize(Date date) {
		if (date == null) return noSize;
		// Only instances of exactly Date are sized; subclasses throw
		// UnsupportedOperationException. colorSize applies the same rule to Color.
		if (date.getClass() != Date.class) throw new UnsupportedOperationException();
		return objectSize(longSize, withReferenceSize(noSize));
	}

	public static long colorSize(Color color) {
		if (color == null) return noSize;
		if (color.getClass() != Color.class) throw new UnsupportedOperationException();
		// Five sizes select the varargs overload, so while exclusions is non-null only the leading
		// int is counted.
		return objectSize(intSize, withReferenceSize(noSize), withReferenceSize(noSize), intSize, withReferenceSize(noSize));
	}

	public static long enumSize(Enum e) {
		return noSize;
	}

	public static long sizedObjectSize(TimeSource object) {
		return object == null ? 0L : object.getTimestamp();
	}

	public static long listSize(ImmutableList<? extends TimeSource> memberList) {
		String[] elems = getExclusions();
		if (memberList == null) return noSize;
		long aggregateMemberSizeBytes = noSize;
		for (final Iterator<? extends TimeSource> i = memberList.iterator(); i.hasNext();) {
			TimeSource member = i.next();
			// Each member costs a reference plus its getTimestamp value, so a null member throws
			// NullPointerException here.
			aggregateMemberSizeBytes += withReferenceSize(member.getTimestamp());
			if (elems != null) {
				break;
			}
		}
		return objectSize(withReferenceSize(arraySize(aggregateMemberSizeBytes)));
	}

	public static long charArraySize(char[] array) {
		return array == null ? noSize : stringCharsSize(array.length);
	}

	public static long byteArraySize(byte[] array) {
		return array == null ? noSize : byteCountSize(array.length);
	}

	public static long byteWrapperSize(Byte enclosed) {
		return enclosed == null ? noSize : boxedByteSize;
	}

	public static long shortWrapperSize(Short enclosed) {
		return enclosed == null ? noSize : boxedShortSize;
	}

	public static long intWrapperSize(Integer enclosed) {
		return enclosed == null ? noSize : boxedIntegerSize;
	}

	public static long longWrapperSize(Long enclosed) {
		return enclosed == null ? noSize : boxedLongSize;
	}

	public static long floatWrapperSize(Float enclosed) {
		return enclosed == null ? noSize : boxedFloatSize;
	}

	public static long doubleWrapperSize(Double enclosed) {
		return enclosed == null ? noSize : boxedDoubleSize;
	}

	public static long booleanWrapperSize(Boolean enclosed) {
		return enclosed == null ? noSize : boxedBooleanSize;
	}

	public static long charWrapperSize(Character enclosed) {
		return enclosed == null ? noSize : boxedCharacterSize;
	}

	public static long primitiveSize(Class type) {
		if (type == byte.class) return byteSize;
		if (type == short.class) return shortSize;
		if (type == int.class) return intSize;
		if (type == long.class) return longSize;
		if (type == float.class) return floatSize;
		if (type == double.class) return doubleSize;
		if (type == boolean.class) return booleanSize;
		if (type == char.class) return charSize;
		// void.class also reports isPrimitive, so void and every reference type end up here.
		throw new IllegalStateException();
	}

	public final static long referenceObjectSize(Reference<?> q) {
		if (q == null) return noSize;
		final Class type = q.getClass();
		
		if (type == WeakReference.class || type == SoftReference.class || type == PhantomReference.class) {
			// A SoftReference adds an 8-byte slot to four references; five arguments again select
			// the varargs overload.
			final long timestamp = (q instanceof SoftReference) ? longSize : noSize;
			return objectSize(referenceSize, referenceSize, referenceSize, referenceSize, timestamp);
		}
		
		throw new UnsupportedOperationException();
	}

	public static long stringCharsSize(int characterCount) {
		return repeatedSize(charSize, characterCount);
	}

	public static long byteCountSize(int byteCount) {
		return repeatedSize(byteSize, byteCount);
	}

	private static long shallowSize(long memberSize) {
		return objectSize(memberSize);
	}

	public static long beanSize(Bean<?> bean) {
		String[] elems = getExclusions();
		if (bean == null) return noSize;
		long aggregateFieldSizeBytes = noSize;
		for (Field field : bean.getFields()) {
			if (field.getType().isPrimitive()) {
				aggregateFieldSizeBytes += primitiveSize(field.getType());
				// While exclusions is set, a primitive field also gets a reference plus the graph
				// size of the value that getValue returns, and the loop stops after this first
				// field.
				if (elems != null) aggregateFieldSizeBytes += withReferenceSize(graphSize(bean.getValue(field)));
			} else {
				aggregateFieldSizeBytes += withReferenceSize(graphSize(bean.getValue(field)));
			}
			if (elems != null) {
				break;
			}
		}
		return objectSize(aggregateFieldSizeBytes);
	}

	/**
	 * Enum is tested first and TimeSource before any collection check. No visited set is kept, so
	 * an object reached by two paths is counted twice, and a graph that refers back to itself
	 * recurses until the stack runs out.
	 */
	public static long graphSize(Object object) {
		String[] elems = getExclusions();
		// shouldn't really see null, but if we do, report zero.
		if (object == null) return noSize;
		// explicit empty values
		if (object instanceof Enum) return noSize;
		if (object instanceof String) return stringSize((String)object);
		if (object instanceof Byte) return byteWrapperSize((Byte)object);
		if (object instanceof Short) return shortWrapperSize((Short)object);
		if (object instanceof Integer) return intWrapperSize((Integer)object);
		if (object instanceof Long) return longWrapperSize((Long)object);
		if (object instanceof Float) return floatWrapperSize((Float)object);
		if (object instanceof Double) return doubleWrapperSize((Double)object);
		if (object instanceof Boolean) return booleanWrapperSize((Boolean)object);
		if (object instanceof Character) return charWrapperSize((Character)object);
		if (object instanceof Date) return dateSize((Date)object);
		if (object instanceof Color) return colorSize((Color)object);
		if (object instanceof TimeSource) return ((TimeSource) object).getTimestamp();
		
		// This is an identity comparison, so only these shared empty instances are free; other
		// empty collections still reach the sizing below.
		if (object == Collections.EMPTY_LIST || object == Collections.EMPTY_MAP || object == Collections.EMPTY_SET) return noSize;
		
		// list: deal efficiently with an empty or singleton list
		if (object instanceof List) {
			final List list = (List)object;
			if (list instanceof ImmutableList && list.size() == 0) return noSize;
			// A one-element ImmutableList is one reference plus its element, wrapped in an object;
			// holding an Integer with 4-byte references, it is 12 + 4 + 16 = 32.
			if (list instanceof ImmutableList && list.size() == 1) return objectSize(withReferenceSize(graphSize(list.get(0))));
			// deal with all other cases by summing the sizes of all elements
			long aggregateMemberSizeBytes = noSize;
			for (int i = 0; i < list.size(); i++) {
				aggregateMemberSizeBytes += withReferenceSize(graphSize(list.get(i)));
				if (elems != null) {
					break;
				}
			}
			// the correct runtime size of the enclosing list will vary depending on the class of the enclosing list
			if (list instanceof ArrayList) return arrayListSize(aggregateMemberSizeBytes);
			if (list instanceof ImmutableList) return objectSize(withReferenceSize(arraySize(aggregateMemberSizeBytes)));
			// Both class-name checks compare against stringTable entries. A list that matches no
			// case here falls through to the Map, Set and array tests, and otherwise to the
			// exception at the end.
			if (object.getClass().getName().equals(stringTable[2])) return objectSize(intSize, withReferenceSize(arraySize(aggregateMemberSizeBytes)));
			if (object.getClass().getName().equals(stringTable[1])) return objectSize(referenceSize, referenceSize, objectSize(intSize, withReferenceSize(arraySize(aggregateMemberSizeBytes))));	
		}
		
		// map: sum the key and value sizes for each map entry
		if (object instanceof Map) {
			final Map map = (Map)object;
			long aggregateMemberSizeBytes = noSize;
			for (final Iterator<Map.Entry> i = map.entrySet().iterator(); i.hasNext();) {
				final java.util.Map.Entry e = i.next();
				aggregateMemberSizeBytes += withReferenceSize(graphSize(e.getKey())) + withReferenceSize(graphSize(e.getValue()));
				if (elems != null) break;
			}
			// Key and value each add a reference; one Integer-to-Integer entry with 4-byte
			// references is 2 × (4 + 16) = 40, and adding 256 and the header gives 308, rounded to
			// 312.
			return objectSize(256L, aggregateMemberSizeBytes); // 256 bytes are added for the map structure itself
		}
		// set: sum the sizes of all members
		if (object instanceof Set) {
			final Set set = (Set)object;
			long aggregateMemberSizeBytes = noSize;
			for (final Iterator i = set.iterator(); i.hasNext();) {
				final Object setMember = i.next();
				aggregateMemberSizeBytes += withReferenceSize(graphSize(setMember));
				if (elems != null) break;
			}
			return objectSize(256L, aggregateMemberSizeBytes); // 256 bytes are added for the set structure itself
		}
		if (object.getClass().isArray()) {
			final Class componentType = object.getClass().getComponentType();
			final int size = Array.getLength(object);
			if (componentType.isPrimitive()) {
				// Primitive arrays are sized from their length alone, e.g. int[3] is 12 + 4 + 12 =
				// 28, rounded to 32.
				return repeatedSize(primitiveSize(componentType), size);
			} else {
				long aggregateMemberSizeBytes = 0;
				for (int i = 0; i < size; i++) {
					final Object element = Array.get(object, i);
					// A null element still costs its reference slot, because graphSize(null) is 0.
					aggregateMemberSizeBytes += withReferenceSize(graphSize(element));
					if (elems != null) break;
				}
				return arraySize(aggregateMemberSizeBytes);
			}
		}
		// The message begins with stringTable[0]; types not matched above, including lists of an
		// unlisted class, end here.
		throw new UnsupportedOperationException(stringTable[0] + object.getClass());
	}

	public static long arrayListSize(long elementSizeBytes) {
		return objectSize(intSize, withReferenceSize(arraySize(elementSizeBytes)));
	}

	/**
	 * Only tested against null; the array contents are never read.
	 */
	private static String[] exclusions;

	public static void setExclusions(String[] elems) {
		exclusions = elems;
	}
	
	public static String[] getExclusions() {
		return exclusions;
	}
	
	static {
		// Exclusions start as null, so summing loops cover every member until setExclusions
		// receives a non-null array.
		setExclusions(null);
	}
	
	static {
		// Reads data as consecutive blocks: each block is unmasked, interned and stored in order,
		// the character right after a block gives the next block's length, and reading stops once
		// offset reaches from. Slots the loop does not fill stay null.
		String data = "";
		int from = "".length();
		String[] table = new String[3];
		int count = 0;
		int offset = -1;
		int step = '\r';
		if (data.length() != 0) while (true) {
			int block = ++offset;
			char[] chars = data.substring(block, block + step).toCharArray();
			int len = chars.length;
			int pos = 0;
			// each character is masked with 55 and a seven-value key
			do {
				int mod = pos % 7;
				chars[pos] = (char) (chars[pos] ^ (55 ^ ((mod == 0) ? 69 :
						(mod == 1) ? 103 :
						(mod == 2) ? 69 : (mod == 3) ? 95 : (mod == 4) ? 82 : (mod == 5) ? 15 : 105)));
				pos++;
			} while (pos < len);
			String decoded = new String(chars).intern();
			table[count++] = decoded;
			offset += step;
			if (offset >= from) break;
			step = data.charAt(offset);
		}
		stringTable = table;
	}

	/**
	 * Assigned only by the static block above; graphSize reads index 0 for its exception prefix
	 * and indices 1 and 2 as list class names.
	 */
	private static final String[] stringTable;
	
}
