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


	/**
	 * Whether a file or folder may be moved into the target folder: both lie in the served root, and the folder that
	 * holds the source is governed by the same folder configuration as the target, whose file-management permission
	 * the request was checked for ({@link RequiresPermission} of the action); a move into another security scope is refused.
	 */
	public static boolean isAllowed(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request,
			final com.quarelia.util.res.Resource root, final com.quarelia.util.res.Resource source,
			final com.quarelia.util.res.Resource target) {
		if (root == null || source == null || target == null) {
			return false;
		}
		if (!source.isWithin(root) || !target.isWithin(root)) {
			return false;
		}
		final FolderConfigHelper helper = new FolderConfigHelper(settings.getConfigContainer().omniWebServerConfig.defaultFolderConfig,
				root, settings.getLogger());
		final com.quarelia.util.res.Resource sourceFolder = source.getParent();
		final ResourceNode sourceScope = helper.getFolderConfig(sourceFolder);
		final ResourceNode targetScope = helper.getFolderConfig(target);
		return sourceScope.resource != null && targetScope.resource != null && sourceScope.resource.isSameAs(targetScope.resource);
	}
	/**
	 * The size of what a project file keeps beside it (its data folder, {@link DiskQuotaDependency#getRootLocation()}),
	 * which a listing sorted by size adds to the file's own size; 0 where it keeps nothing beside it.
	 */
	public static long getAdditionalSize(final com.quarelia.util.res.Resource resource) throws java.io.IOException {
		if (resource == null || !resource.isFile()) {
			return 0;
		}
		final com.quarelia.util.res.Resource root = new DiskQuotaDependency(resource).getRootLocation();
		if (root == null || !root.exists() || root.isSameAs(resource)) {
			return 0;
		}
		return sizeOf(root);
	}

	private static long sizeOf(final com.quarelia.util.res.Resource resource) throws java.io.IOException {
		if (!resource.isDirectory()) {
			return resource.getSize();
		}
		long size = 0;
		for (final com.quarelia.util.res.Resource child : resource.listResources()) {
			size += sizeOf(child);
		}
		return size;
	}

	/**
	 * The folder permissions that are stored for a folder, as the permissions editor was given them: the
	 * configuration of the nearest folder at or above it that holds a configuration file, with that folder's name and
	 * its path below the base folder of the context; where no folder holds one, the default permissions.
	 */
	public static ConfiguredFolderPermissions resolveComponent(final ServerContext context, final com.quarelia.util.res.Resource folder,
			final ResourceNode node, final AllFoldersPermissionsContainer defaults) {
		final FolderConfigHelper helper = new FolderConfigHelper(context.server.getConfigContainer().omniWebServerConfig.defaultFolderConfig,
				context.baseFolder, context.server.getLogger());
		final ResourceNode definedIn = helper.getFolderConfig(folder);
		final boolean ownConfig = definedIn.resource != null
				&& definedIn.resource.getChild(FolderConfigHelper.FOLDER_CONFIG_FILE_NAME).exists();
		if (!ownConfig && defaults != null) {
			return defaults.permissionsConfig;
		}
		final ConfiguredFolderPermissions result = new ConfiguredFolderPermissions();
		result.folderPermissions = new FolderConfig();
		result.folderPermissions.readFromPersistence(node.parent, context.securityPolicy);
		if (definedIn.resource != null) {
			result.nameOfFolderContainingPerms = displayName(definedIn.resource, true);
			result.pathToSecurityScopeRoot = com.quarelia.util.res.ResourceLoader2.relativePath(context.baseFolder, definedIn.resource);
		}
		return result;
	}
}
