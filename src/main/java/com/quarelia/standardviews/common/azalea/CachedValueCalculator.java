/*
 * Keeps each Attribute2's computed result in a SoftValueCache, and builds the numeric form from
 * that cached object, so subclasses supply only computeUncached.
 */
package com.quarelia.standardviews.common.azalea;

abstract class CachedValueCalculator extends ValueCalculator {

	private final SoftValueCache cache = new SoftValueCache();

	protected CachedValueCalculator() {
	}
	
	@Override
	protected final double computeNumeric(Attribute2 atts) {
		Object o = computeValue(atts);
		// A null or non-numeric result becomes -Double.MAX_VALUE, the marker that format shows as
		// text rather than as a number.
		if (o==null) return -Double.MAX_VALUE;
		if (!(o instanceof Number)) return -Double.MAX_VALUE;
		double result = ((Number)o).doubleValue();
		return result;
	}

	@Override
	public final Object computeValue(Attribute2 atts) {
		// Holding the cache lock across lookup and fill stops two threads from computing the same
		// key at once; a null result fails the o!=null test, so it is computed again on each call.
		synchronized (this.cache) {
			Object o = this.cache.get(atts);
			if (o!=null) return o;
			o = computeUncached(atts);
			this.cache.put(atts, o);
			return o;
		}
	}

	/**
	 * Computes the value when it is not in the cache.
	 * Non-null results are cached.
	 */
	protected abstract Object computeUncached(Attribute2 atts);
}
