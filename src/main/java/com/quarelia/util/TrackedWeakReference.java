/*
 * Weak reference that registers itself with the shared ReferenceCleaner2 on creation and
 * unregisters on clear(). ReferenceCleaner2 is also its reference queue, and subclasses supply
 * refresh().
 */
package com.quarelia.util;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TrackedWeakReference<T> extends WeakReference<T> implements Refreshable {
	protected TrackedWeakReference(final T referent) {
		super(referent, ReferenceCleaner2.getInstance());
		ReferenceCleaner2.getInstance().register(this);
	}
	
	@Override
	abstract public void refresh();
	
	@Override
	public void clear() {
		super.clear();
		ReferenceCleaner2.getInstance().unregister(this);
	}
	
	@Override
	public final boolean equals(final Object obj) {
		return super.equals(obj);
	}
	
	/**
	 * Each instance takes the next value of a global counter that starts at Integer.MIN_VALUE, so
	 * hash codes stay distinct until the counter wraps. equals is left identity-based.
	 */
	@Override
	public final int hashCode() {
		return id;
	}
	
	private final int id = idCounter.getAndIncrement();
	private static final AtomicInteger idCounter = new AtomicInteger(Integer.MIN_VALUE);
	
	public static void setIds(final int[] ids) { TrackedWeakReference.ids = ids; }
	public static int[] getIds() { return ids; }
	
	private static int[] ids;
	static {
		TrackedWeakReference.setIds(null);
	}
}
