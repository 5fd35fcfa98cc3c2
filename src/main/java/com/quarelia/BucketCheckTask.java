/*
 * Background task that reports whether an object exists at the configured path in the configured
 * S3 bucket. It builds a client from the stored credentials provider and region, then closes that
 * client once the check ends.
 */
package com.quarelia;

import software.amazon.awssdk.services.s3.S3Client;

class BucketCheckTask extends com.quarelia.util
.BaseTask<Boolean, com.quarelia.util.RemoteAccessException> {
	
    final S3FileLocationOptions options;
	
	BucketCheckTask(final S3FileSource o, final String displayText, final S3FileLocationOptions o2) {
	    super(displayText);
	    this.owner = o;
	    this.options = o2;
	}
	
	final S3FileSource owner;

	@Override
	protected boolean isCancellable() {
		return false;
	}

	@Override
	protected Boolean compute() throws com.quarelia.util.RemoteAccessException {
		S3Client client = null;
	    try
	    {
	        client = S3Utils.createS3Client(options.connectionOptions.getCredentialsProvider(), options.connectionOptions.getRegion());
	
	        final ResourcePath2 objectKey = new ResourcePath2(options.path);
	        final boolean fileExists = S3Utils.objectExists(client, options.bucket, objectKey);
	        return fileExists;
	    }
	    finally
	    {
	        // Runs whether the existence check returns or throws, so the client opened above is
	        // released on both paths.
	        S3Utils.closeClient(client);
	    }
	}

}
