package com.quarelia;

import java.io.File;

import com.quarelia.util.res.Resource;

/**
 * The user's remembered choices, kept in the key-value store where the file dialogs
 * look for them (see {@link FileDialogs2#restoreDirectory}).
 */
public final class UserSettings {

	private UserSettings() {
	}

	/** Remembers the folder under the key, such as the last folder a bean was read from or saved to. */
	public static void put(String key, Resource folder) {
		final File file = folder == null ? null : folder.getFile();
		if (file != null) {
			KeyValueStore.setValue(key, file.getAbsolutePath());
		}
	}
}
