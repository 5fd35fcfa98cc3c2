package com.quarelia.util;

import java.lang.ref.WeakReference;

/**
 * A call that holds a permit of a {@link RateLimiter2}, referenced weakly so that the limiter doesn't keep the
 * call's object alive.
 */
class WeakEntry extends WeakReference<Object> {

	/** The limiter that granted the permit. */
	final RateLimiter2 owner;

	WeakEntry(final Object entry, final RateLimiter2 owner) {
		super(entry);
		this.owner = owner;
	}
}
