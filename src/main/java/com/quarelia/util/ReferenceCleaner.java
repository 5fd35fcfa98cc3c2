/*
 * Soft reference to a Chain that also carries a SchedulerTask; refresh reads a CacheContext from
 * that task and, when it is present, reports this reference to the context's cache through
 * onMemoryCleared, while getValue returns the referent.
 */
package com.quarelia.util;

final class ReferenceCleaner extends IdentitySoftReference<Chain> implements OptionSource {
	private final SchedulerTask reference;

	ReferenceCleaner(Chain chain, SchedulerTask reference) {
		super(chain);
		this.reference = reference;
	}

	@Override
	public void refresh() {
		CacheContext c = this.reference.get();
		if (c == null)
			return;
		c.cache.onMemoryCleared(this);
	}

	@Override
	public Chain getValue() {
		return super.get();
	}
}
