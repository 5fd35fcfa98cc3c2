package com.quarelia.entity;

/**
 * Helper of the server's models. Holds the shared counter that a model's hash advances while no bean registry
 * instance is set ({@link ListDirectoryAppModel#hashCode()}).
 */
public final class ModelHelper {

	private static int counter;

	private ModelHelper() {
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int counter) {
		ModelHelper.counter = counter;
	}

	/**
	 * The name under which a listing shows the resource (FileListItem.displayName, which keeps the file's
	 * extension apart): a folder's name, or a file's name without its extension unless it is asked for.
	 */
	public static String displayName(final com.quarelia.util.res.Resource resource, final boolean withExtension) {
		if (resource == null) {
			return null;
		}
		return (withExtension || resource.isFolder()) ? resource.getName() : resource.getBaseName();
	}
}
