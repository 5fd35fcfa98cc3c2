package com.quarelia.dm._legacy;

import com.quarelia.ConfigurationSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The run-time state of the legacy data manager. The data manager application registers its
 * configuration with {@link #handlers} and resets {@link #instance} when it starts; from then on
 * the runtime is ready.
 */
public final class LegacyRuntime {

	public static final LegacyRuntime instance = new LegacyRuntime();

	public static final Handlers handlers = new Handlers();

	private volatile boolean started;

	private LegacyRuntime() {
	}

	/** @return whether the data manager has started the runtime */
	public static boolean isReady() {
		return instance.started;
	}

	/** Starts the runtime afresh. */
	public void reset() {
		this.started = true;
	}

	/** The configuration sources that the data manager application registered. */
	public static final class Handlers {

		private final List<ConfigurationSource> sources = new CopyOnWriteArrayList<ConfigurationSource>();

		private Handlers() {
		}

		public void register(ConfigurationSource config) {
			if (config != null && !this.sources.contains(config)) {
				this.sources.add(config);
			}
		}
	}
}
