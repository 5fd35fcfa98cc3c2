package com.quarelia;

import java.util.Locale;

import com.quarelia.util.RegionalSettings;

/**
 * The type of a resource's handler goes by the extension of the resource's name: a renamed file keeps
 * the extension of its old name where the new name gives none (ResourcePath2.renameTo).
 */
public class HandlerType {

	private HandlerType() {
	}

	/**
	 * The name that a resource called {@code oldName} takes when it is renamed to {@code newName}: a folder
	 * takes the new name as it is; a file whose new name has no extension keeps its old one. Extensions are
	 * compared without case, in the locale of the given settings.
	 */
	public static String resolveName(final String oldName, final String newName, final boolean isFolder,
			final RegionalSettings settings) {
		if (isFolder || newName == null || oldName == null) {
			return newName;
		}
		final String oldExtension = extensionOf(oldName);
		if (oldExtension == null) {
			return newName;
		}
		final String newExtension = extensionOf(newName);
		if (newExtension != null) {
			final Locale locale = settings == null ? Locale.ROOT : settings.resolve().locale;
			return newExtension.toLowerCase(locale).equals(oldExtension.toLowerCase(locale))
					? newName.substring(0, newName.length() - newExtension.length()) + oldExtension
					: newName;
		}
		return newName + "." + oldExtension;
	}

	/** The extension of a name (after its last dot, not a leading one), or null. */
	private static String extensionOf(final String name) {
		final int dot = name.lastIndexOf('.');
		return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1) : null;
	}
}
