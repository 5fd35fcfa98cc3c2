/*
 * Adapts a Sequence into a Sequence of lists. getList at an index returns the inner sequence's
 * nested list there, and size and count are those of the inner sequence. Nested access throws as
 * unsupported. copy makes a new wrapper around the same inner sequence.
 */
package com.quarelia.datamodel;

import java.util.List;

public class ListWrapper<TYPE> implements Sequence<List<TYPE>> {

	public ListWrapper(Sequence<TYPE> inner) {
		this.inner = inner;
	}

	@Override
	public List<TYPE> getList(long index) {
		return inner.getNested(index);
	}

	private final Sequence<TYPE> inner;

	@Override
	public List<List<TYPE>> getNested(long index) {throw new UnsupportedOperationException();}

	@Override
	public List<List<TYPE>> getNestedRange(long index, int maxCount) {throw new UnsupportedOperationException();}

	@Override
	public Sequence<List<TYPE>> copy() {return  new ListWrapper<>(inner);}

	@Override
	public long getSize() {return inner.getSize();}

	@Override
	public long getCount() {return inner.getCount();}

	/**
	 * The hash comes from one static string, so every wrapper returns the same value whatever its
	 * inner sequence holds.
	 */
	@Override
	public long getHash() {return marker.hashCode();}

	private static final String marker;

	static {
		final char[] value = "".toCharArray();
		int i = 0;
		if (value.length > 0) do {
			final int key;
			switch (i % 7) {
				case 0: key = 125; break;
				case 1: key = 13; break;
				case 2: key = 18; break;
				case 3: key = 90; break;
				case 4: key = 8; break;
				case 5: key = 81; break;
				default: key = 50; break;
			}
			value[i] = (char) (value[i] ^ (11 ^ key));
			i++;
		} while (i < value.length);
		marker = new String(value).intern();
	}
}
