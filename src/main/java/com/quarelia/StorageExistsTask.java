/*
 * A task that reports whether the configured Google Cloud Storage bucket exists: it builds a
 * Storage client from the connection options, gets the path helper for the configuration and asks
 * StorageUtil about the bucket.
 */
package com.quarelia;

import com.google.cloud.storage.Storage;
import com.quarelia.util.BaseTask;
import com.quarelia.util.ContextException;

import java.io.IOException;

class StorageExistsTask extends BaseTask<Boolean, IOException> {

	final GoogleCloudStorageFileOperations owner;
	final GoogleCloudStorageFileLocationOptions config;

	StorageExistsTask(GoogleCloudStorageFileOperations owner, String taskName, GoogleCloudStorageFileLocationOptions config) {
		super(taskName);
		this.owner = owner;
		this.config = config;
	}

	@Override
	protected boolean isRetryable() {
		// Marks the existence check as not to be retried.
		return false;
	}

	@Override
	protected Boolean compute() throws IOException {
		try {
			Storage storage = StorageUtil.createStorage(config.connectionOptions);
			
			ResourcePath2 pathHelper = GoogleCloudStorageConnectionType.INSTANCE.getPathHelper(config);
			
			return StorageUtil.bucketExists(storage, config.bucket, pathHelper);
			
		} catch (ContextException err) { 
			return false;
		}
	}		
}
