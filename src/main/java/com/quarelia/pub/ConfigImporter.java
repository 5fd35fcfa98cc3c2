package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.ProjectFile;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells whether a dropped resource can be imported as a view: whether it reads as a project file.
 */
public class ConfigImporter {

	private ConfigImporter() {
	}

	/**
	 * Whether the reader's resource is a file that starts as a project file does: its magic bytes, then a version
	 * that this program reads (as ProjectFile checks them before it reads the rest).
	 */
	public static boolean canImport(final ConfigFileReader reader) {
		final Resource resource = reader == null ? null : reader.getResource();
		if (resource == null || !resource.exists() || resource.isFolder()) {
			return false;
		}
		try (InputStream stream = resource.openStream()) {
			for (int i = 0; i < ProjectFile.MAGIC.length; i++) {
				if (stream.read() != ProjectFile.MAGIC[i]) {
					return false;
				}
			}
			final int version = stream.read();
			return version >= 0 && version <= ProjectFile.VERSION;
		} catch (IOException e) {
			return false;
		}
	}
}
