/*
 * Builds and caches one DataTable2 per SelectionTreeNode, made by RowSelection2.ofBitSet from the
 * node's bits over a source table that is held only weakly. get checks the map first and computes
 * only on a miss, storing non-null results. With caching set, map reads and writes are done under
 * the instance lock, but the computation runs outside it, so two threads may compute the same node
 * at once. Once the source table has been collected, a miss throws WrappedException.
 */
package com.quarelia;

import java.lang.ref.WeakReference;
import java.util.BitSet;

import com.quarelia.util.AlternateCacheMap;
import com.quarelia.util.CacheMap;
import com.quarelia.util.DefaultCacheMap;
import com.quarelia.util.WrappedException;

/**
 * Cache of contexts computed per node, holding the source context weakly.
 */
public final class CalculationCache {

	/**
	 * The implementation is picked by the factory methods: DefaultCacheMap for the plain and
	 * synchronized variants, AlternateCacheMap for createAltMap.
	 */
	private final CacheMap<SelectionTreeNode,DataTable2> values;
	private final WeakReference<DataTable2> valueRef;
	private final boolean caching;

	/**
	 * Throws rather than returning null, so get never computes against a missing source.
	 */
	private DataTable2 getReferent() {
		DataTable2 value = valueRef.get();
		if (value == null) {
			throw new WrappedException();
		}
		return value;
	}

	public DataTable2 get(SelectionTreeNode node) {
		DataTable2 result;

		if (caching) {
			synchronized (this) {
				result = values.get(node);
			}
		} else {
			result = values.get(node);
		}

		if (result == null) {
			try {
				BitSet bits = node.getBits(getReferent());
				result = RowSelection2.ofBitSet(getReferent(), bits);
			} finally {
				if (caching) {
					synchronized (this) {
						put(node, result);
					}
				} else {
					put(node, result);
				}
			}
		}

		return result;
	}

	private void put(SelectionTreeNode node, DataTable2 result) {
		if (result != null) {
			values.put2(node, result);
		}
	}

	static CalculationCache createPlain(DataTable2 context) {
		return new CalculationCache(context, false, new DefaultCacheMap<SelectionTreeNode,DataTable2>());
	}

	static CalculationCache createSynchronized(DataTable2 context) {
		return new CalculationCache(context, true, new DefaultCacheMap<SelectionTreeNode,DataTable2>());
	}

	static CalculationCache createAltMap(DataTable2 context) {
		return new CalculationCache(context, false, new AlternateCacheMap<SelectionTreeNode,DataTable2>());
	}

	/**
	 * Callers must keep their own strong reference to context for as long as the cache is used.
	 */
	private CalculationCache(DataTable2 context, boolean caching, CacheMap<SelectionTreeNode,DataTable2> values) {
		this.valueRef = new WeakReference<DataTable2>(context);
		this.caching = caching;
		this.values = values;
	}
}
