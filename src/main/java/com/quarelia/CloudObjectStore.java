package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.ContextualException;

/**
 * ResourceCopier implementation that saves data to a specified object in an
 * Cloud bucket.
 */
public class CloudObjectStore extends ResourceCopier {

	/**
	 * Provides the credentials and bucket.
	 */
	private final GoogleCloudStorageFileLocationOptions store;

	/**
	 * The key of an object in the bucket.
	 */
	private final ResourcePath2 key;

	CloudObjectStore(GoogleCloudStorageFileLocationOptions store, ResourcePath2 key) {
		this.store = store;
		this.key = key;
	}

	@Override
	public String getName() {
		return key.getDisplayName();
	}

	@Override
	public boolean exists() throws IOException, ContextualException {
		return StorageUtil.objectExists(StorageUtil.createClient(store.connectionOptions), store.bucket, key);
	}

	@Override
	public DataSource2 openInput() {
		return new GoogleCloudStorageSource(store, key);
	}

	@Override
	public OutputStream openOutput() throws IOException {
		try {
			return StorageUtil.createOutputStream(StorageUtil.createClient(store.connectionOptions), store.bucket, key);
		} catch (ContextualException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void close() throws IOException {

	}

}
