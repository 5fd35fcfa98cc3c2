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
	 * Whether the user of a request holds, in the folder of the resource, the permissions that the marker asks for
	 * ({@link RequiresPermission} of an access marker such as {@link ProjectTemplateAccess}). The check only
	 * restricts: a permission that the folder configuration does not grant to the user is refused.
	 */
	public static boolean hasAccess(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request,
			final TypeAnnotationInfo marker, final com.quarelia.util.res.Resource resource) {
		return holds(settings, marker.getPermissions(), resource);
	}

	/** The access check of a marker for a resource, as {@link #hasAccess}. */
	public static boolean checkAccess(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request,
			final TypeAnnotationInfo marker, final com.quarelia.util.res.Resource resource) {
		return hasAccess(settings, request, marker, resource);
	}

	/**
	 * The access check of a marker for the server's own state under the server's access mode: the marker's
	 * permissions are checked in the server's root folder, as {@link #hasAccess}; no access where the mode is NONE.
	 */
	public static boolean checkAccess(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request,
			final TypeAnnotationInfo marker, final com.quarelia.AccessMode mode) {
		return mode != com.quarelia.AccessMode.NONE && settings != null
				&& hasAccess(settings, request, marker, settings.getRootResource());
	}

	/**
	 * The access check of an endpoint for the server's own pages under the server's access mode: the endpoint's
	 * permissions are checked in the server's root folder, as {@link #hasAccess}; no access where the mode is NONE.
	 */
	public static boolean isPermitted(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request,
			final AbstractEndpoint endpoint, final com.quarelia.AccessMode mode) {
		return mode != com.quarelia.AccessMode.NONE && settings != null
				&& holds(settings, endpoint.getParameters(), settings.getRootResource());
	}

	/**
	 * Whether the user of a request may edit the folder permissions that hold in a project folder: the marker's
	 * permissions are checked in the folder that defines them (actualPerms), or in the project folder
	 * (defaultPerms) where no folder defines them.
	 */
	public static boolean canEditFolderPerms(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request,
			final TypeAnnotationInfo marker, final com.quarelia.util.res.Resource defaultPerms,
			final com.quarelia.util.res.Resource actualPerms) {
		return hasAccess(settings, request, marker, actualPerms != null ? actualPerms : defaultPerms);
	}

	/**
	 * Whether the principal of a request holds, in the folder, the permissions that the marker asks for
	 * ({@link RestrictedView} etc.), as {@link #hasAccess}: the groups of a principal come from the sign-in service,
	 * which is not part of this program, so a principal holds what the folder grants to anonymous users.
	 */
	public static boolean checkPermission(final ProjectSettings settings, final com.quarelia.AuthMeta principal,
			final TypeAnnotationInfo marker, final com.quarelia.util.res.Resource folder) {
		return holds(settings, marker.getPermissions(), folder);
	}

	/**
	 * Whether the user of the request holds every one of the permissions in the folder of the resource (its
	 * parent, for a file), as the nearest folder configuration at or above it sets them. The sign-in service is
	 * not part of this program ({@link com.quarelia.UserSession} signs nobody in), so the user of every request is
	 * anonymous and holds what the configuration grants to anonymous users.
	 */
	private static boolean holds(final ProjectSettings settings,
			final java.util.List<Permission2> permissions, final com.quarelia.util.res.Resource resource) {
		if (settings == null || resource == null) {
			return false;
		}
		final com.quarelia.util.res.Resource folder = resource.isDirectory() ? resource : resource.getParent();
		final FolderConfigHelper helper = new FolderConfigHelper(settings.getConfigContainer().omniWebServerConfig.defaultFolderConfig,
				settings.getRootResource(), settings.getLogger());
		final FolderConfig2 config = helper.getFolderConfig(folder).parent;
		if (config == null || config.anonymous == null) {
			return false;
		}
		for (final Permission2 permission : permissions) {
			if (!Boolean.TRUE.equals(permission.get(config.anonymous))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the folder of the resource grants what the endpoint asks for ({@link AbstractEndpoint#getParameters()}),
	 * as {@link #hasAccess} checks a marker's permissions.
	 */
	public static boolean permits(final ProjectSettings settings, final AbstractEndpoint endpoint,
			final com.quarelia.util.res.Resource resource) {
		return holds(settings, endpoint.getParameters(), resource);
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
