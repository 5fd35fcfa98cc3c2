package com.quarelia.entity;

/**
 * Makes sure that what the scheduler's beans need is set up before they are compared or merged
 * ({@link TaskSynchronizer}): the scheduler's action beans are published ({@link ActionRegistry#init()}).
 */
final class Initialization {

	private Initialization() {
	}

	static void ensureInitialized() {
		ActionRegistry.init();
	}
}
