package com.quarelia.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps an entry ({@link CallbackEntry}) for each value that an owner registers, for as long as the value lives:
 * once the value is collected, its entry drops itself.
 */
final class Simplifier {

	/** The entries of the values still alive. */
	final Entries entries = new Entries();

	private final LazyRefresh self = new LazyRefresh(this);

	/** Registers the value of the owner; its entry goes when the value is collected. */
	CallbackEntry track(Rankable owner, Object value) {
		CallbackEntry entry = new CallbackEntry(owner, value, self);
		entries.add(entry);
		return entry;
	}

	/** The entries that a simplifier holds. */
	static final class Entries {

		private final Set<CallbackEntry> set = Collections.synchronizedSet(new HashSet<>());

		void add(CallbackEntry entry) {
			set.add(entry);
		}

		void drop(CallbackEntry entry) {
			set.remove(entry);
		}
	}
}
