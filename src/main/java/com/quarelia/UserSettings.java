package com.quarelia;

import java.io.File;

import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

/**
 * The user's remembered choices, kept in the key-value store where the file dialogs
 * look for them (see {@link FileDialogs2#restoreDirectory}).
 */
public final class UserSettings {

	/** The type of the action tab last selected in a workspace, kept in the workspace's settings node; none at first. */
	public static final StringPreference SELECTED_TAB = new StringPreference("selectedTab", Messages.get("userSettings.selectedTab"));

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
