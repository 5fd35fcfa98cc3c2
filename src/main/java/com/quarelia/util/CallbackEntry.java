/*
 * A weak reference that, when refreshed, removes itself from the entries of the simplifier held by
 * its LazyRefresh, or does nothing once that simplifier is gone.
 */
package com.quarelia.util;

final class CallbackEntry extends TrackedWeakReference<Object> {

	final Rankable owner;
	private final LazyRefresh ref;

	CallbackEntry(Rankable owner, Object value, LazyRefresh ref) {
		super(value);
		this.owner = owner;
		this.ref = ref;
	}

	@Override
	public void refresh() {
		// Nothing to do once the simplifier is gone
		Simplifier simplifier = ref.get();
		if (simplifier == null) {
			return;
		}
		// The entry passes itself, so dropping relies on this same instance being the one stored
		// in the entries.
		simplifier.entries.drop(this);
	}
}
