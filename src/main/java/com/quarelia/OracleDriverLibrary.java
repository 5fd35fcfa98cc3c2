package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The Oracle JDBC driver jars that the user located (kept in the {@link KeyValueStore} under the
 * library's key, several jars apart by the path separator), and the version that the first of them names.
 */
public final class OracleDriverLibrary {

	public static final OracleDriverLibrary INSTANCE = new OracleDriverLibrary();

	/** The version of the driver, from the manifest of its jar; null until the jars are read or where none says. */
	public String versionName;

	private List<String> jarPaths;

	private OracleDriverLibrary() {
	}

	/** The key under which the location of the driver's jars is kept. */
	String getJarKey() {
		return OracleDriverLibrary.class.getName();
	}

	/** The jars of the driver, as the user located them; empty where none are. */
	public synchronized List<String> getJarPaths() {
		if (jarPaths == null) {
			final List<String> paths = new ArrayList<String>();
			final String location = KeyValueStore.getValueWithProperty(getJarKey(), null);
			if (location != null) {
				for (String path : location.split(File.pathSeparator)) {
					if (!path.trim().isEmpty()) {
						paths.add(path.trim());
					}
				}
			}
			versionName = paths.isEmpty() ? null : readVersion(paths.get(0));
			jarPaths = paths;
		}
		return jarPaths;
	}

	/** Forgets the jars read, so that they are read again. */
	public synchronized void reset() {
		jarPaths = null;
		versionName = null;
	}

	private static String readVersion(final String path) {
		try (JarFile jar = new JarFile(path)) {
			final Manifest manifest = jar.getManifest();
			return manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
		} catch (IOException e) {
			return null;
		}
	}
}
