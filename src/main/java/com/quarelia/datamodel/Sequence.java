package com.quarelia.datamodel;

import java.util.List;

/**
 * A sequence of items read by a long index (ListWrapper): the item at an index, the nested items at an index or
 * from it on, its size, its count of items and a hash that tells sequences apart.
 *
 * @param <T> the type of the items
 */
public interface Sequence<T> {

	/** The item at the index. */
	T getList(long index);

	/** The items nested at the index. */
	List<T> getNested(long index);

	/** At most {@code maxCount} of the items nested from the index on. */
	List<T> getNestedRange(long index, int maxCount);

	/** A copy of the sequence that reads the same items. */
	Sequence<T> copy();

	/** The size of the sequence. */
	long getSize();

	/** The number of items in the sequence. */
	long getCount();

	/** A hash of the sequence. */
	long getHash();
}
