package com.quarelia.util;

/** Holds a cached value weakly: when it is collected, the entry becomes empty. */
final class WeakValueReference extends TrackedWeakReference<Chain> implements OptionSource {

	/** The context of the entry. */
	private final SchedulerTask owner;

	WeakValueReference(final Chain value, final SchedulerTask owner) {
		super(value);
		this.owner = owner;
	}

	@Override
	public void refresh() {
		final CacheContext context = owner.get();
		if (context != null)
			context.cache.onMemoryCleared(this);
	}

	@Override
	public Chain getValue() {
		return get();
	}
}
