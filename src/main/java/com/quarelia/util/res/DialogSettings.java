package com.quarelia.util.res;

import com.quarelia.pub.ActionContext;
import com.quarelia.KeyValueStore;

/**
 * The store that windows and dialogs keep their settings in (their bounds, recent choices; see
 * {@link KeyValueStore}): whether it can be used, and writing what a window put in it.
 */
public class DialogSettings {

	private DialogSettings() {
	}

	/** Whether the settings store can be written and read back. */
	public static boolean isAvailable() {
		return KeyValueStore.isAvailable();
	}

	/** Writes the settings that the window put in the store (its bounds) to the backing store. */
	public static void apply(ActionContext window) {
		if (isAvailable()) {
			KeyValueStore.flush();
		}
	}
}
