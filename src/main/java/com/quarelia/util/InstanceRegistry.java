package com.quarelia.util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The registry of the live instances that register themselves (the sort indexes): it holds them weakly, so that a
 * registered instance goes when nothing else keeps it.
 */
public final class InstanceRegistry {

	private static final InstanceRegistry INSTANCE = new InstanceRegistry();

	private final Set<Object> instances = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<Object, Boolean>()));

	/** The one registry of the program. */
	public static InstanceRegistry get() {
		return INSTANCE;
	}

	/** Registers a live instance. */
	public void register(final Object instance) {
		this.instances.add(instance);
	}
}
