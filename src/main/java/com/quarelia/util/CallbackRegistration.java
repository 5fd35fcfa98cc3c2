package com.quarelia.util;

/** The weak registration of a callback of a {@link CacheEntry}: when the callback is collected, the entry drops it. */
final class CallbackRegistration extends TrackedWeakReference<ImageListenerSource> {

	/** The context of the entry. */
	private final SchedulerTask owner;

	CallbackRegistration(final ImageListenerSource callback, final SchedulerTask owner) {
		super(callback);
		this.owner = owner;
	}

	@Override
	public void refresh() {
		final CacheContext context = owner.get();
		if (context != null)
			context.cache.addRegistration(this);
	}
}
