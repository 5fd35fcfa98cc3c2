package com.quarelia.util;

/**
 * Holds, for each thread, the stack of contexts that a {@link ContextBinder} has bound on it.
 */
class ContextThreadLocal extends ThreadLocal<GuardedStack> {

	final ContextBinder owner;

	ContextThreadLocal(final ContextBinder owner) {
		this.owner = owner;
	}

	@Override
	protected GuardedStack initialValue() {
		return new GuardedStack(this.owner);
	}
}
