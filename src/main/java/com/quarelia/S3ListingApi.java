package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;

import software.amazon.awssdk.services.s3.S3Client;

/**
 * The Amazon S3 kind of file source (KnownTypes): lists the objects of a folder of the options' bucket for the file
 * chooser and S3FileSource, through the options' S3 connection.
 */
public class S3ListingApi implements SourceType<S3FileLocationOptions> {

	public static final S3ListingApi INSTANCE = new S3ListingApi();

	/** The name of the source, as the S3 location options' path field names its file system. */
	private static final String NAME = "AMAZON_S3_FILE_SYSTEM";

	private S3ListingApi() {
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public List<FileBean> listChildren(ResultMatcher matcher, S3FileLocationOptions options, Resource folder) throws IOException {
		FileBean listing = listPath(null, matcher, options, new ResourcePath2(options.path), null, null, false, true);
		return listing.children == null ? new ArrayList<FileBean>() : listing.children;
	}

	@Override
	public FileBean fetchItems(ItemInfo item, ResultMatcher matcher, S3FileLocationOptions options, Resource folder, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException {
		return listPath(item, matcher, options, new ResourcePath2(options.path), included, excluded, foldersOnly, all);
	}

	@Override
	public FileBean fetchItemsWith(ItemInfo item, ResultMatcher matcher, S3FileLocationOptions options, ResourcePath2 path, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException {
		return listPath(item, matcher, options, path, included, excluded, foldersOnly, all);
	}

	@Override
	public String getSourceId(ResultMatcher matcher, S3FileLocationOptions options, ItemInfo item, ResourcePath2 path) {
		return options.bucket;
	}

	/**
	 * The folder of the path in the options' bucket with its objects as children (the path's parent where it names an
	 * object), those that the patterns let through; only the folders where foldersOnly is set.
	 */
	public FileBean listPath(ItemInfo item, ResultMatcher matcher, S3FileLocationOptions options, ResourcePath2 path, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) {
		S3Client client = null;
		try {
			client = S3Utils.createS3Client(options.connectionOptions.getCredentialsProvider(), options.connectionOptions.getRegion());
			return S3Utils.listFolder(client, options.bucket, path, included, excluded, foldersOnly);
		} finally {
			S3Utils.closeClient(client);
		}
	}
}
