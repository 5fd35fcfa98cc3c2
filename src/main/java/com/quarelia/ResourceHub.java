package com.quarelia;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.quarelia.util.res.Resource;

/**
 * Finds the resources of the installation by name: files under the folder that
 * the system property {@code quarelia.home} names, else under the working folder.
 */
public final class ResourceHub {

	/** Whether resources are served from the installation folder. */
	public static final BooleanSupplier enabled = ResourceHub::isInitialized;

	private static volatile File root = rootFolder();

	private ResourceHub() {
	}

	private static File rootFolder() {
		String home = System.getProperty("quarelia.home");
		if (home == null || home.isEmpty())
			home = System.getProperty("user.dir");
		return home == null ? null : new File(home);
	}

	public static boolean isInitialized() {
		return root != null;
	}

	/** Resources come from a server rather than the local installation. */
	public static boolean isRemote() {
		return false;
	}

	/** The message that a served resource's log line (IndexEntry.addMessage) is: its text. */
	public static Object createMessage(String text) {
		return text;
	}

	/** Reads the location of the installation folder again. */
	public static void refresh() {
		root = rootFolder();
	}

	/** The resource of the given relative path, whether or not it exists. */
	public static Resource openResource(String path) {
		return new Resource(path, new File(root, path));
	}

	/** The resource of the given relative path, or null when there is no such file. */
	public static Resource find(String path) {
		File file = new File(root, path);
		return file.exists() ? new Resource(path, file) : null;
	}

	public static Resource resolve(String path) {
		return openResource(path);
	}

	/** The resource of the given path; {@code required} resources that don't exist are reported as null too. */
	public static Resource loadResource(String path, boolean required) {
		return find(path);
	}
}
