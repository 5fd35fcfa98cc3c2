package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The startup registry: the parts a handler needs before it starts, loaded once each when
 * {@link #load()} is called.
 */
public final class Startup {

	public static final Startup instance = new Startup();

	private final List<LifecycleHandler> parts = new ArrayList<>();

	private int loaded;

	private Startup() {
	}

	/** Registers a part to be loaded by the next {@link #load()}. */
	public synchronized void add(LifecycleHandler part) {
		parts.add(part);
	}

	/** Loads (initializes) each registered part not loaded yet. */
	public synchronized void load() throws ModelException, Exception {
		while (loaded < parts.size()) {
			parts.get(loaded++).initialize();
		}
	}
}
