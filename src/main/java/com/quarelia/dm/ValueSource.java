package com.quarelia.dm;

import java.util.List;

import com.quarelia.datamodel.ConfigNode;
import com.quarelia.datamodel.IndexedItemList;

/**
 * Source of the values of a matrix field: its most frequent value, all the values it has seen, and
 * copies of it bound to another index or item list; a config node of the matrix.
 */
public interface ValueSource<T> extends ConfigNode {

	T defaultValue();

	List<T> getAllValues(int depth);

	ValueSource<T> withDepth(int index);

	ValueSource<T> withParent(IndexedItemList parent);
}
