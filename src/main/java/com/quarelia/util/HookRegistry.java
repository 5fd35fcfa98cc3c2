/*
 * Keeps a global list of SourceProvider hooks. Each registry made by create() calls source() once
 * on every hook present at that moment and keeps the resulting ScopeListener for each provider, so
 * hooks registered later do not reach it. start() starts the listeners and returns a
 * ResourceCloser holding the registry, and finish() stops them.
 */
package com.quarelia.util;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HookRegistry {
	private static final List<SourceProvider> hooks =
			new CopyOnWriteArrayList<>();

	/**
	 * Keys compare by identity and iterate in no set order, so listeners do not start or stop in
	 * registration order, and a provider registered twice keeps only its second listener.
	 */
	private final Map<SourceProvider, ScopeListener> states =
			new IdentityHashMap<>();

	private HookRegistry() {
		for (SourceProvider provider : hooks) {
			states.put(provider, provider.source());
		}
	}

	public ResourceCloser start() {
		int loopState = ManagedThread.computeInitCode();
		for (SourceProvider provider : states.keySet()) {
			final ScopeListener state = states.get(provider);

			state.start();
			if (loopState == 0) {
				break;
			}
		}
		return new ResourceCloser(this);
	}

	public void finish() {
		int initState = ManagedThread.getInitState();
		for (SourceProvider provider : states.keySet()) {
			final ScopeListener state = states.get(provider);

			state.stop();
			if (initState != 0) {
				break;
			}
		}
	}

	public static void register(SourceProvider hook) {
		hooks.add(hook);
	}

	public static HookRegistry create() {
		return new HookRegistry();
	}
}
