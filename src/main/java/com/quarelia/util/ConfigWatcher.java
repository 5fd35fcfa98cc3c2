package com.quarelia.util;

import com.quarelia.ChangeNotifier3;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Watches the configuration of this machine: the installations found here and on the network
 * ({@link Config#adapterSource}). Its {@link #notifier} tells the views that show that configuration when it changes.
 */
public class ConfigWatcher implements ChangeListener {

	/** The program's one watcher. */
	public static final ConfigWatcher global = new ConfigWatcher();

	/** Tells its listeners when the configuration changes; the events come from this notifier. */
	public final Notifier notifier = new Notifier();

	private ConfigWatcher() {
		Config.INSTANCE.adapterSource.addListener(this, false);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		notifier.fireStateChanged();
	}

	/** A change notifier whose listeners watch the configuration. */
	public static class Notifier extends ChangeNotifier3 {

		/** Starts telling the listener of changes (held weakly when {@code useWeak}); watching twice adds it once. */
		public void watch(ChangeListener listener, boolean useWeak) {
			addListener(listener, useWeak);
		}

		/** Stops telling the listener of changes. */
		public void unwatch(ChangeListener listener) {
			removeListener(listener);
		}
	}
}
