package com.quarelia.entity;

import com.quarelia.ProjectFiles;
import com.quarelia.util.MemoryCache;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.Arrays;
import java.util.Date;

/**
 * Builds the app model of a folder listing (the page of the welcome app that lists a served folder) from the
 * listing context of a request, and answers whether folder permissions are enough to see a folder and its
 * project templates.
 */
public final class TemplateFolderPermissionChecker {

	/** Whether sorting by size leaves out the sizes that a project file keeps beside it (its data). */
	public static boolean skipAdditionalSizes = false;

	private TemplateFolderPermissionChecker() {
	}

	/**
	 * Whether the folder permissions are enough to see anything of a folder: its listing. Without them no
	 * project templates are offered either.
	 */
	public static boolean hasSufficientPermissions(final FolderPermissions2 permissions) {
		return permissions != null && permissions.canListDirectory();
	}

	/**
	 * Whether the user of the request may use a project template folder: the permissions that navigating to a
	 * template folder needs (those of {@link NavigateTemplateFolderHandler}) hold in that folder.
	 */
	public static boolean check(final ProjectSettings settings, final com.quarelia.util.HttpRequest2 request, final Resource folder) {
		return ModelHelper.hasAccess(settings, request, new TypeAnnotationInfo(NavigateTemplateFolderHandler.class), folder);
	}

	/**
	 * The app model of the listing of the context's folder: the request's sort order, filter, form token, the
	 * file extensions that may be uploaded, the user, the folder that is served and, with includeItems, its
	 * entries.
	 */
	public static ListDirectoryAppModel listDirectory(final ServerContext context, final boolean includeItems) {
		final ListDirectoryAppModel model = new ListDirectoryAppModel();
		if (context.handler != null) {
			model.sortOrder = context.handler;
		}
		model.filterType = context.configSource;
		model.formToken = context.sessionToken;
		model.supportedFileBlockExtensions.addAll(context.allowedNames);
		if (context.security != null) {
			model.authMeta = context.security.getPrincipal();
			model.identity = context.security.toBean();
		}
		model.hasWhiteLabelPerms = context.permissions != null && context.permissions.canAdminBranding();
		if (context.rootFolder != null) {
			model.currentServingFolder.currentServingFolderDisplayName = ModelHelper.displayName(context.rootFolder, true);
			model.currentServingFolder.currentServingFolderPathEncoded = encodedPath(context, context.rootFolder);
			final Resource parent = context.rootFolder.getParent();
			if (parent != null && context.baseFolder != null && !context.rootFolder.equals(context.baseFolder)
					&& parent.isWithin(context.baseFolder)) {
				model.currentServingFolder.parentFolderPathEncoded = encodedPath(context, parent);
			}
		}
		if (includeItems) {
			populate(model, context);
		}
		return model;
	}

	/**
	 * Adds the entries of the context's folder to the model, in the context's sort order: its sub-folders and
	 * the files whose extension the context allows; hidden and ignored files are left out.
	 */
	public static void populate(final ListDirectoryAppModel model, final ServerContext context) {
		final Resource folder = context.rootFolder;
		if (folder == null || !folder.isDirectory()) {
			return;
		}
		final Resource[] children = folder.listChildren();
		Arrays.sort(children, new ResourceComparator(model.sortOrder, context.logger));
		for (final Resource child : children) {
			if (child.isHidden() || ProjectFiles.isIgnoredFile(child)) {
				continue;
			}
			if (!child.isDirectory() && !context.isAllowedName(child.getExtension())) {
				continue;
			}
			model.items.add(toItem(context, child));
		}
	}

	private static FileListItem toItem(final ServerContext context, final Resource resource) {
		final FileListItem item = new FileListItem();
		item.type = FolderType.FILE;
		item.displayName = ModelHelper.displayName(resource, resource.isDirectory());
		item.pathEncodedForUrl = encodedPath(context, resource);
		final Long modified = resource.getModifiedTime();
		if (modified != null) {
			item.lastModifiedDate = new Date(modified);
		}
		if (resource.isDirectory()) {
			item.folderChildrenCount = resource.listChildren().length;
		} else {
			item.fileExtension = resource.getExtension();
			item.fileSize = MemoryCache.formatBytes(resource.getSize());
			for (final FileType type : FileType.values()) {
				if (type.extension.equalsIgnoreCase(item.fileExtension)) {
					item.fileType = type;
				}
			}
		}
		return item;
	}

	/** The path of the resource below the served base folder, each part encoded for a URL. */
	private static String encodedPath(final ServerContext context, final Resource resource) {
		final String path = ResourceLoader2.relativePath(context.baseFolder, resource);
		if (path == null) {
			return null;
		}
		final StringBuilder encoded = new StringBuilder();
		for (final String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			encoded.append('/').append(TextUtil.encodeForUrl(part));
		}
		return encoded.toString();
	}
}
