/*
 * A soft reference that is queued to, and registered with, the shared cleaner. It is hashed by a
 * counter value taken when it is built and compared by identity. Clearing it also unregisters it.
 */
package com.quarelia.util;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicInteger;

/** A SoftReference which defines its hashCode and equals by its identity. */
public abstract class IdentitySoftReference<T> extends SoftReference<T> implements Refreshable {

	protected IdentitySoftReference(T referent) {
		super(referent, ReferenceCleaner2.getInstance());
		// The counter starts at Integer.MIN_VALUE, so hashes stay distinct for the first 2^32
		// references before they wrap around.
		this.hash = hashCounter.getAndIncrement();
		ReferenceCleaner2.getInstance().register(this);
	}

	@Override
	public abstract void refresh();

	@Override
	public void clear() {
		super.clear();
		ReferenceCleaner2.getInstance().unregister(this);
	}

	@Override
	public final boolean equals(Object other) {
		// The superclass does not override equals, so this is an identity comparison.
		return super.equals(other);
	}

	@Override
	public final int hashCode() {
		return hash;
	}

	/** Make new references unique. */
	private static final AtomicInteger hashCounter = new AtomicInteger(Integer.MIN_VALUE);
	
	private final int hash;
}
