package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.ConnectionException;

import software.amazon.awssdk.services.s3.S3Client;

/**
 * ResourceCopier implementation that saves data to a specified object in an S3
 * bucket.
 */
public class S3ObjectStore extends ResourceCopier {

	/**
	 * Provides the credentials and bucket.
	 */
	private final S3FileLocationOptions store;

	/**
	 * The key of an object in the bucket.
	 */
	private final ResourcePath2 key;

	/**
	 * Creates a new instance of the class to access an object in the given
	 * bucket. The bucket is specified by the bucket object.
	 *
	 * @param store the S3 store
	 * @param key   the object key, specifying an object in the bucket to be
	 *              accessed.
	 */
	public S3ObjectStore(S3FileLocationOptions store, ResourcePath2 key) {
		this.store = store;
		this.key = key;
	}

	@Override
	public String getName() {
		return key.getDisplayName();
	}

	@Override
	public boolean exists() {
		S3Client s3 = null;
		try {
			s3 = S3Utils.createS3Client(store.connectionOptions.getCredentialsProvider(), store.connectionOptions.getRegion());
			return S3Utils.objectExists(s3, store.bucket, key);
		} finally {
			S3Utils.closeClient(s3);
		}
	}
	
	@Override
	public DataSource2 openInput() throws IOException {
		return new S3ObjectSource(store, key);
	}

	@Override
	public OutputStream openOutput() throws IOException {
		try {
			return new S3MultipartOutputStream(store, key);
		} catch (ConnectionException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void close() throws IOException {
	}

}
