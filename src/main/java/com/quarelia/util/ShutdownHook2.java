package com.quarelia.util;

/**
 * Prints the call trees that a {@link ThreadStateRegistry} recorded when the program exits.
 */
class ShutdownHook2 extends ManagedThread {

	private final ThreadStateRegistry registry;

	ShutdownHook2(final ThreadStateRegistry registry, final ThreadGroup group, final String name) {
		super(group, name);
		this.registry = registry;
	}

	@Override
	public void run() {
		System.err.println(registry.buildReport());
	}
}
