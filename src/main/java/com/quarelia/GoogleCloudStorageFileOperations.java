/*
 * Implements file operations for objects in Google Cloud Storage. Each method first turns the
 * location options into a ResourcePath2 through GoogleCloudStorageConnectionType.INSTANCE.
 * Metadata queries look up blobs or folder listings through StorageUtil using a Storage client
 * built from the connection options. The open methods pass the options to source, copier and info
 * objects, which do the actual I/O.
 */
package com.quarelia;

import com.google.cloud.storage.Blob;
import com.google.cloud.storage.Storage;
import com.quarelia.util.ContextException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleCloudStorageFileOperations extends
		MetadataFileOperations<GoogleCloudStorageFileLocationOptions> {
	/**
	 * Label given to each StorageExistsTask that checkAccess creates; it is computed once in the
	 * static block below and interned, so every task shares one instance.
	 */
	private static final String taskLabel;
	static {
		// Decodes the label string once at class load.
		final char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length != 0) do {
			final int key;
			switch (j % 7) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 48;
				break;
			case 4:
				key = 4;
				break;
			case 5:
				key = 85;
				break;
			default:
				key = 65;
				break;
			}
			chars[j] = (char) (chars[j] ^ (78 ^ key));
		} while (++j < chars.length);
		taskLabel = new String(chars).intern();
	}

	/**
	 * True only when the path helper marks the location as a folder; a null isFolder counts as
	 * false, and so does a helper that marks it as a plain object.
	 */
	@Override
	public boolean exists(final GoogleCloudStorageFileLocationOptions options) {
		final ResourcePath2 pathHelper = GoogleCloudStorageConnectionType.INSTANCE
				.getPathHelper(options);
		return pathHelper.isFolder != null && pathHelper.isFolder;
	}

	@Override
	public boolean checkAccess(final GoogleCloudStorageFileLocationOptions options, final int n)
			throws IOException, ContextException {
		// Without both a bucket and a path there is nothing to look up, so access is refused
		// without building a task.
		if (options.bucket == null || options.path == null)
			return false;
		// The check runs as a StorageExistsTask; n goes to getOrDefault, and false is the fallback
		// value it is given.
		return new StorageExistsTask(this,
				GoogleCloudStorageFileOperations.taskLabel, options).getOrDefault(n, false)
				.booleanValue();
	}

	@Override
	public boolean isHidden(final GoogleCloudStorageFileLocationOptions options) throws IOException,
			ContextException {
		// No attribute is consulted, so every location here reports as not hidden.
		return false;
	}

	@Override
	public Long getLastModified(final GoogleCloudStorageFileLocationOptions options) throws IOException,
			ContextException {
		final Storage storage = StorageUtil.getStorage(options.connectionOptions);
		final ResourcePath2 pathHelper = GoogleCloudStorageConnectionType.INSTANCE
				.getPathHelper(options);
		final Blob blob = StorageUtil.getBlob(storage, options.bucket, pathHelper);
		// A missing blob yields null rather than a time, so callers must handle an unknown
		// modification time.
		if (blob == null)
			return null;
		return blob.getUpdateTime();
	}

	@Override
	public List<GoogleCloudStorageFileLocationOptions> listChildren(final GoogleCloudStorageFileLocationOptions options) throws IOException,
			ContextException {
		final Storage storage = StorageUtil.getStorage(options.connectionOptions);
		final ResourcePath2 pathHelper = GoogleCloudStorageConnectionType.INSTANCE
				.getPathHelper(options);
		final int[] flags = StorageUtil.getFlags();
		final FileBean listing = StorageUtil.listFolder(storage, options.bucket, pathHelper,
				null, null, false);
		final List list = new ArrayList();
		// Only the listing's children are used, and each child FileBean becomes a location of its
		// own.
		for (final FileBean fileBean : listing.children) {
			final ResourcePath2 childPath = new ResourcePath2(fileBean);
			// Each child starts from options.copy() and has only its path helper replaced, so its
			// bucket and connection settings come from the parent.
			final GoogleCloudStorageFileLocationOptions child = (GoogleCloudStorageFileLocationOptions) options
					.copy();
			GoogleCloudStorageConnectionType.INSTANCE.setPathHelper(child,
					childPath);
			list.add(child);
			if (flags == null)
				continue;
			break;
		}
		return list;
	}

	@Override
	public DataSource2 openInput(final GoogleCloudStorageFileLocationOptions options) throws IOException,
			ContextException {
		return new GoogleCloudStorageSource(options);
	}

	@Override
	public ResourceCopier openResolved(final GoogleCloudStorageFileLocationOptions options,
			final boolean searchAllFolders, final String s, final boolean replaceAll)
			throws IOException, ContextException {
		ResourcePath2 path = GoogleCloudStorageConnectionType.INSTANCE
				.getPathHelper(options);
		// With searchAllFolders set, the path is renamed by renameTo using s and replaceAll before
		// the copier gets it; otherwise the resolved path is used unchanged.
		if (searchAllFolders) {
			path = path.renameTo(s, replaceAll);
		}
		return new CloudObjectStore(options, path);
	}

	@Override
	public Directory2 openInfo(final GoogleCloudStorageFileLocationOptions options) {
		return new Element2(options);
	}
}
