package com.quarelia;

import com.google.cloud.storage.Blob;

/**
 * Reads the etag of the Google Cloud Storage object that the options name
 * (bucket and path), so that a read notices when the object changes (as
 * DataLakeEtagSource does for Data Lake files).
 */
public class Element2 extends Directory2<String> {

	private final GoogleCloudStorageFileLocationOptions options;

	public Element2(GoogleCloudStorageFileLocationOptions options) {
		this.options = options;
	}

	@Override
	protected String fetchValue() {
		final Blob blob = StorageUtil.getBlob(StorageUtil.createClient(options.connectionOptions), options.bucket,
				new ResourcePath2(options.path));
		return blob == null ? null : blob.getEtag();
	}

	@Override
	protected String cacheKey() {
		return options.bucket + "/" + options.path;
	}
}
