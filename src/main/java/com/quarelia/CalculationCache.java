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

	private final CacheMap<TreeNode2,Context2> values;
	private final WeakReference<Context2> valueRef;
	private final boolean caching;

	private Context2 getReferent() {
		Context2 value = valueRef.get();
		if (value == null) {
			throw new WrappedException();
		}
		return value;
	}

	public Context2 get(TreeNode2 node) {
		Context2 result;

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

	private void put(TreeNode2 node, Context2 result) {
		if (result != null) {
			values.put2(node, result);
		}
	}

	static CalculationCache createPlain(Context2 context) {
		return new CalculationCache(context, false, new DefaultCacheMap<TreeNode2,Context2>());
	}

	static CalculationCache createSynchronized(Context2 context) {
		return new CalculationCache(context, true, new DefaultCacheMap<TreeNode2,Context2>());
	}

	static CalculationCache createAltMap(Context2 context) {
		return new CalculationCache(context, false, new AlternateCacheMap<TreeNode2,Context2>());
	}

	private CalculationCache(Context2 context, boolean caching, CacheMap<TreeNode2,Context2> values) {
		this.valueRef = new WeakReference<Context2>(context);
		this.caching = caching;
		this.values = values;
	}
}
