package com.quarelia.pub;

import java.util.ArrayList;
import java.util.List;

/**
 * The hooks that run when the program shuts down (a server's hook stops the server it was registered for): they run
 * once, in the order they were registered, from one shutdown thread.
 */
public final class Registry {

	private static final List<Runnable> hooks = new ArrayList<Runnable>();

	private static boolean installed;

	private Registry() {
	}

	public static synchronized void register(final Runnable hook) {
		hooks.add(hook);
		if (!installed) {
			installed = true;
			Runtime.getRuntime().addShutdownHook(new Thread(Registry::runHooks));
		}
	}

	private static void runHooks() {
		final List<Runnable> toRun;
		synchronized (Registry.class) {
			toRun = new ArrayList<Runnable>(hooks);
			hooks.clear();
		}
		for (final Runnable hook : toRun) {
			hook.run();
		}
	}
}
