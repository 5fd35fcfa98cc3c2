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

	/**
	 * The path to navigate to for the selected resource of a listing (DirectoryListingResponse.pathToNavigateTo):
	 * its path below the base folder of the listing's context, with '/' separators, or null where it lies
	 * outside.
	 */
	public static String findSelection(final ServerContext context, final com.quarelia.util.res.Resource selection) {
		if (selection == null || context.baseFolder == null || !selection.isWithin(context.baseFolder)) {
			return null;
		}
		final String path = com.quarelia.util.res.ResourceLoader2.relativePath(context.baseFolder, selection);
		if (path == null) {
			return null;
		}
		return path.startsWith("/") ? path : "/" + path;
	}
}
