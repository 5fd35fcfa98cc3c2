package com.quarelia.util;

/** A weak reference to a recently accessed key of {@link DragState}: when the key is collected, it leaves the list. */
final class ItemRef extends TrackedWeakReference<HashedValue> {

	private final DragState owner;

	ItemRef(final DragState owner, final HashedValue item) {
		super(item);
		this.owner = owner;
	}

	@Override
	public void refresh() {
		synchronized (owner.lock) {
			owner.recent.removeIf(recent -> recent.item == this);
		}
	}
}
