package com.quarelia;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;

/**
 * The FTP kind of file source (KnownTypes): lists the files of a folder on the options' FTP server for the file chooser.
 */
public class FtpListingProvider implements SourceType<FtpFileLocationOptions> {

	public static final FtpListingProvider INSTANCE = new FtpListingProvider();

	private FtpListingProvider() {
	}

	/** The name of the kind, as KnownTypes looks it up: the name of its class, as the kinds of location name theirs. */
	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public List<FileBean> listChildren(ResultMatcher matcher, FtpFileLocationOptions options, Resource folder) throws IOException {
		final FileBean listing = fetchItems(null, matcher, options, folder, null, null, false, true);
		return listing == null || listing.children == null ? new ArrayList<FileBean>() : listing.children;
	}

	/** The folder (else the options' location) with its entries that the patterns let through; null where there is none. */
	@Override
	public FileBean fetchItems(ItemInfo item, ResultMatcher matcher, FtpFileLocationOptions options, Resource folder, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException {
		final Resource location = folder != null ? folder : getLocation(options);
		return location == null ? null : RootFolderProvider.createFileNodeWithPath(matcher, location, location.getPath(), true, included, excluded, foldersOnly, all, false);
	}

	/** The entry at the path below the options' location, as {@link #fetchItems} lists it. */
	@Override
	public FileBean fetchItemsWith(ItemInfo item, ResultMatcher matcher, FtpFileLocationOptions options, ResourcePath2 path, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException {
		final Resource location = getLocation(options);
		if (location == null) {
			return null;
		}
		return fetchItems(item, matcher, options, path == null || path.isRoot() ? location : location.resolve(path.toPathString()), included, excluded, foldersOnly, all);
	}

	/** The path of the options' location; null where they name none. */
	@Override
	public String getSourceId(ResultMatcher matcher, FtpFileLocationOptions options, ItemInfo item, ResourcePath2 path) throws IOException {
		final Resource location = getLocation(options);
		return location == null ? null : location.getPath();
	}

	/** The folder or file on the FTP server that the options point at (its address with the login), or null where they name no host. */
	private static Resource getLocation(FtpFileLocationOptions options) throws IOException {
		final String url = options == null ? null : options.getTarget().toUrl(options);
		return url == null ? null : new Resource(new URL(url));
	}
}
