package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;

/**
 * The local folder kind of file source (KnownTypes): lists the files of a folder on this machine for the file chooser.
 */
public class LocalFolderProvider implements SourceType<LocalFileLocationOptions> {

	public static final LocalFolderProvider INSTANCE = new LocalFolderProvider();

	private LocalFolderProvider() {
	}

	/** The name of the kind, as KnownTypes looks it up: the name of its class, as the kinds of location name theirs. */
	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public List<FileBean> listChildren(ResultMatcher matcher, LocalFileLocationOptions options, Resource folder) throws IOException {
		final FileBean listing = fetchItems(null, matcher, options, folder, null, null, false, true);
		return listing == null || listing.children == null ? new ArrayList<FileBean>() : listing.children;
	}

	/** The folder (else the options' location) with its entries that the patterns let through; null where there is none. */
	@Override
	public FileBean fetchItems(ItemInfo item, ResultMatcher matcher, LocalFileLocationOptions options, Resource folder, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException {
		final Resource location = folder != null ? folder : getLocation(options);
		return location == null ? null : RootFolderProvider.createFileNodeWithPath(matcher, location, location.getPath(), true, included, excluded, foldersOnly, all, false);
	}

	/** The entry at the path below the options' location, as {@link #fetchItems} lists it. */
	@Override
	public FileBean fetchItemsWith(ItemInfo item, ResultMatcher matcher, LocalFileLocationOptions options, ResourcePath2 path, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException {
		final Resource location = getLocation(options);
		if (location == null) {
			return null;
		}
		return fetchItems(item, matcher, options, path == null || path.isRoot() ? location : location.resolve(path.toPathString()), included, excluded, foldersOnly, all);
	}

	/** The path of the options' location; null where they name none. */
	@Override
	public String getSourceId(ResultMatcher matcher, LocalFileLocationOptions options, ItemInfo item, ResourcePath2 path) throws IOException {
		final Resource location = getLocation(options);
		return location == null ? null : location.getPath();
	}

	/** The local file or folder that the options point at, or null. */
	private static Resource getLocation(LocalFileLocationOptions options) throws IOException {
		return options == null ? null : options.getLocation();
	}
}
