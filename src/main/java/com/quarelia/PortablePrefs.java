package com.quarelia;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import com.quarelia.util.res.Resource;

/**
 * Small settings of the desktop program, such as window positions, kept in the
 * user's preference store under the node of this package.
 */
public final class PortablePrefs {

	private static final Preferences node = Preferences.userNodeForPackage(PortablePrefs.class);

	private PortablePrefs() {
	}

	/** Whether the preference store can be read here; it cannot where the platform refuses access to it. */
	public static boolean isAvailable() {
		try {
			node.keys();
			return true;
		} catch (BackingStoreException | SecurityException e) {
			return false;
		}
	}

	public static int getInt(String key, int defaultValue) {
		return node.getInt(key, defaultValue);
	}

	public static void setInt(String key, int value) {
		node.putInt(key, value);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return node.getBoolean(key, defaultValue);
	}

	public static void setBoolean(String key, boolean value) {
		node.putBoolean(key, value);
	}

	public static String get(String key, String defaultValue) {
		return node.get(key, defaultValue);
	}

	public static void put(String key, String value) {
		if (value == null)
			node.remove(key);
		else
			node.put(key, value);
	}

	public static void remove(String key) {
		node.remove(key);
	}

	public static String getValue(String key, String defaultValue) {
		return get(key, defaultValue);
	}

	public static void putValue(String key, String value) {
		put(key, value);
	}

	public static void removeValue(String key) {
		remove(key);
	}

	/** Remembers a file, such as the last folder that the user chose. */
	public static void setObject(String key, Resource resource) {
		File file = resource == null ? null : resource.getFile();
		put(key, file == null ? null : file.getPath());
	}

	/** Remembers a file or folder by its path, such as the folder that a file chooser was last in. */
	public static void setFile(String key, File file) {
		put(key, file == null ? null : file.getPath());
	}

	/** The file remembered under the key, or null. */
	public static Resource getValueObject(String key) {
		String path = get(key, null);
		return path == null ? null : new Resource(new File(path));
	}
}
