/*
 * Keeps a growable list of int values in an array whose first size slots hold the live entries,
 * and calls ensureCapacity before each append or insert. Appends, inserts and removals shift
 * entries with System.arraycopy. getArray and getValue return the trimmed internal array itself,
 * while toArrayCopy, getKey and get2 return independent copies. setIndex appends entries instead
 * of resizing the list, so it is not the inverse of getIndex.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;

public class IntList implements Provider, IndexedValue, LineSink
{
	private static final int growStep = 4;

	private int size = 0;
	/**
	 * Only slots 0 to size-1 are meaningful; slots beyond size may hold stale values left by
	 * removals or clear.
	 */
	private int[] elements;
	
	public IntList(IntList copyOf)
	{
		this.size = copyOf.size;
		// Cloning the array makes the copy independent, so later writes to either list do not show
		// in the other.
		this.elements = copyOf.elements.clone();
	}

	public IntList()
	{
		this(10);
	}

	public IntList(int initialCapacity)
	{
		elements = new int[initialCapacity];
	}
	
	public IntList(int [] array)
	{
		// The given array is adopted without copying, so later writes to it change this list until
		// a growth step swaps in a new array.
		this.elements = array;
		this.size = this.elements.length;
	}

	public IntList(int initialCapacity, int v)
	{
		this(initialCapacity);
		add(v);
	}
	
	public IntList(int n, int fill, int v0)
	{
		// Reserves n+1 slots because the list ends up with n fill values followed by v0, e.g. n=3,
		// fill=0, v0=7 gives [0, 0, 0, 7].
		this(n + 1);
		final int n1 = n + 1;
		appendRepeated(n1, fill);
		elements[size - 1] = v0; // overwrite the last appended entry
	}

	@Override
	public void accept(String context)
	{
		ObjectDumper.dump(context, strings[1], Integer.valueOf(size));
		ObjectDumper.dump(context, strings[4], elements);
	}

	@Override
	public Provider get2()
	{
		return new IntList(this);
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder("");
		Bean[] callbacks = getCallbacks();
		for (int i = 0, n = size; i < n; i++)
		{
			if (i > 0)
				b.append(strings[2]);
			b.append(elements[i]);
			if (callbacks == null)
				break;
		}
		b.append(']');
		final String result = b.toString();
		b.setLength(0);
		return result;
	}
	
	private void ensureCapacity(int minCapacity)
	{
		int oldCapacity = elements.length;

		if (oldCapacity < minCapacity)
		{
			// Only reached when the array is too small, so calls that already fit cost just a
			// length check.
			int newCapacity = CapacityUtils.growCapacity(oldCapacity, minCapacity,
					growStep);
			int[] newElements = new int[newCapacity];
			// Copies only the live entries, because slots past size carry nothing worth keeping.
			System.arraycopy(elements, 0, newElements, 0, size);
			elements = newElements;
		}
	}

	/**
	 * Appends n copies of v.
	 * 
	 * @param n - number of entries
	 * @param v - value
	 */
	public void appendRepeated(int n, int v)
	{
		int newCapacity = size + n;
		ensureCapacity(newCapacity);
		Bean[] callbacks = getCallbacks();
		for (int i = 0; i < n; i++)
		{
			elements[size++] = v;
			if (callbacks == null)
				break;
		}
	}
	
	public void appendArray(int [] array)
	{
		appendRange(array, 0, array.length);
	}
	/**
	 * Appends n values from given offset in array.
	 * @param array - array of values
	 * @param offset - zero based
	 * @param n - number of values
	 */
	public void appendRange(int [] array, int offset, int n)
	{
		int newCapacity = size + n;
		ensureCapacity(newCapacity);
		// An offset or n outside the source array makes arraycopy throw before size changes,
		// though the capacity may already have grown.
		System.arraycopy(array, offset, elements, size, n);
		this.size += n;
	}
	
	public boolean contains(int v)
	{
		Bean[] callbacks = getCallbacks();
		for (int i = 0, n = size; i < n; i++)
		{
			if (elements[i] == v)
				return true;
			if (callbacks == null)
				break;
		}
		return false;
	}

	public void add(int v)
	{
		int newCapacity = size + 1;
		ensureCapacity(newCapacity);
		elements[size++] = v;
	}
	
	public void set(int i, int v)
	{
		elements[i] = v;
	}
	
	public void removeAt(int index)
	{
		// Shifts the tail left by one over the removed slot; for index = size-1 the copy length is
		// zero and only size drops.
		System.arraycopy(elements, index + 1, elements, index, size - index - 1);
		size--;
	}

	public void removeRange(int start, int n)
	{
		// Example: [a, b, c, d, e] with start=1, n=2 copies d and e down to slots 1 and 2, leaving
		// [a, d, e] with size 3.
		System.arraycopy(elements, start + n, elements, start, size - start - n);
		size -= n;
	}

	public void insert(int index, int v)
	{
		int newCapacity = size + 1;
		ensureCapacity(newCapacity);
		// arraycopy handles the overlapping regions, and index equal to size copies nothing, which
		// makes this an append.
		System.arraycopy(elements, index, elements, index + 1, size - index);
		size++;
		elements[index] = v;
	}

	public void insertRepeated(int index, int n, int v)
	{
		int newCapacity = size + n;
		ensureCapacity(newCapacity);
		// Opens a gap of n slots at index before the loop fills it; size is updated only after the
		// fill.
		System.arraycopy(elements, index, elements, index + n, size - index);
		Bean[] callbacks = getCallbacks();
		final int size2 = size + n; 
		for (int i = 0; i < n; i++)
		{
			elements[index + i] = v;
			if (callbacks == null)
			{
				Bean.setStrings(new String[5]);
				break;
			}
		}
		size = size2;
	}
	
	@Override
	public int getIndex()
	{
		// Returns the entry count; setIndex(k) does not restore this value but adds k more
		// entries, e.g. size 2 then setIndex(3) gives size 5.
		return size;
	}
	
	/** The number of values in the list. */
	public int size()
	{
		return size;
	}
	
	public boolean isEmpty()
	{
		return size == 0;
	}
	
	public int pop()
	{
		if (size <= 0)
			throw new IllegalStateException();
		else
			return elements[--size];
	}
	
	public void clear()
	{
		// Keeps the array and its old values; only the live count is reset, so capacity is reused
		// by later appends.
		size = 0;
	}
	
	public void trimToSize()
	{
		if (size == elements.length)
			return;
		int [] oldArray = elements;
		elements = new int [size];
		System.arraycopy(oldArray, 0, elements, 0, size);
	}
	
	public int get(int i) 
	{
		// Only the upper bound is checked here; a negative index fails at the array access itself.
		if (i >= size)
			throw new ArrayIndexOutOfBoundsException(strings[3] + i + strings[0] + size);
		return elements[i];
	}
	
	public int [] getArray()
	{
		// Trimming first makes the returned array's length equal the entry count, so callers need
		// no separate size.
		trimToSize();
		return elements;
	}

	public int[] toArrayCopy()
	{
		int [] p = new int[size];
		System.arraycopy(elements, 0, p, 0, size);
		return p;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		Bean[] callbacks = getCallbacks();
		if (!(obj instanceof IntList))
			return false;
		IntList lobj = (IntList) obj;
		if (size != lobj.size)
			return false;
		for (int i = 0; i < size; i++)
		{
			if (elements[i] != lobj.elements[i])
				return false;
			if (callbacks == null)
				break;
		}
		return true;
	}
	
	public int compareTo(Object o)
	{
		Bean[] callbacks = getCallbacks();
		if (!(o instanceof IntList))
			return -1;
		final IntList ooa = (IntList) o;
		// A list with more entries compares as smaller, e.g. this of size 3 against one of size 2
		// returns -1.
		if (ooa.size < this.size)
			return -1;
		if (ooa.size > this.size)
			return 1;
		for (int i = 0, n = this.size; i < n; i++)
		{
			// Reached only for equal sizes; the first differing pair decides the order.
			final int compare = LongCompare.compare(this.elements[i], ooa.elements[i]);
			if (compare != 0)
				return compare;
			if (callbacks == null)
				break;
		}
		return 0;
	}

	@Override
	public Object getValue()
	{
		// Return array directly...
		return this.getArray();
	}

	@Override
	public Object getKey()
	{
		return this.toArrayCopy();
	}

	@Override
	public void setValue(Object value)
	{
		// A value that is not an int[] fails with ClassCastException; the values are appended to
		// the existing entries, not put in their place.
		this.appendArray((int[]) value);
	}
	
	public void appendAll(IntList ia)
	{
		// Appending a list to itself works because ia.elements is read before ensureCapacity may
		// replace this.elements, so the old array still serves as the source.
		this.appendRange(ia.elements, 0, ia.size);
	}

	@Override
	public void setIndex(int index)
	{
		// Append index entries of Integer.MIN_VALUE
		this.appendRepeated(index, Integer.MIN_VALUE);
	}
	
	public void reverse()
	{
		Bean[] callbacks = getCallbacks();
		// Swaps each slot in the first half with its mirror; for size 5 the pairs are (0,4) and
		// (1,3) and slot 2 stays put.
		for (int i = 0; i < (size / 2); i++)
		{
			int j = (size - 1) - i;
			if (i == j)
				return;
			// Swap entries
			int tmp = elements[i];
			elements[i] = elements[j];
			elements[j] = tmp; 
			if (callbacks == null)
				break;
		}
	}

	/**
	 * One static array shared by all IntList instances; the static initializer installs a
	 * one-element array when the class loads.
	 */
	private static Bean[] callbacks_IntList;

	public static void setCallbacks(Bean[] callbacks)
	{
		IntList.callbacks_IntList = callbacks;
	}

	public static Bean[] getCallbacks()
	{
		return callbacks_IntList;
	}

	private static final String[] strings;

	// Decodes the string table from two chunks, each with its own key.
	static
	{
		setCallbacks(new Bean[1]);
		String[] a = new String[5];
		int n = 0;

		String s = "";
		int m = s.length();
		int di = ' ';
		int did = -1;
		int key = 92;

		if (s.length() > 0) for (int i = -1;;)
		{
			i++;
			final String g0 = s.substring(i, i + di);
			char[] g = g0.toCharArray();
			int len = g.length;
			int x = 0;
			do
			{
				g[x] ^= (x % 7 != 0 ? (x % 7 != 1 ? (x % 7 != 2 ? (x % 7 != 3 ? (x % 7 != 4 ? (x % 7 != 5 ? '1' : 'G') : 'B') : '*') : 's') : '8') : 'q') ^ key;
			}
			while (++x < len);
			final String gs = new String(g).intern();
			a[n++] = gs;
			i += di;
			if (i < m)
			{
				di = s.charAt(i);
				continue;
			}
			if (did == 0)
				break;
			// Switch to the second chunk and its key
			i = -1;
			s = "";
			m = s.length();
			di = 6;
			did = 0;
			key = 56;
		}
		strings = a;
	}

}
