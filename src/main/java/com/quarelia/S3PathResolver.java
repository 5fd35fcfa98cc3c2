package com.quarelia;

import software.amazon.awssdk.services.s3.S3Client;

/**
 * The paths of the S3 objects that S3 location options name (S3FileSource), as OneDrivePathResolver gives those of
 * OneDrive: the options hold the object's key as its text, with "/" between the names. The path that
 * {@link #getPath} answers tells whether its object exists in the options' bucket.
 */
public class S3PathResolver {
	public static final S3PathResolver INSTANCE = new S3PathResolver();

	private S3PathResolver() {
	}

	/** The path of the object that the options name, with whether it exists in their bucket (none where they name no bucket). */
	public ResourcePath2 getPath(S3FileLocationOptions location) {
		ResourcePath2 path = new ResourcePath2(location.path);
		if (location.bucket == null || location.path == null) {
			path.exists = Boolean.FALSE;
			return path;
		}
		S3Client client = null;
		try {
			client = S3Utils.createS3Client(location.connectionOptions.getCredentialsProvider(), location.connectionOptions.getRegion());
			path.exists = Boolean.valueOf(S3Utils.objectExists(client, location.bucket, path));
		} finally {
			S3Utils.closeClient(client);
		}
		return path;
	}

	/** Points the options at the object of the path. */
	public void setPath(S3FileLocationOptions location, ResourcePath2 path) {
		location.path = path.toPathString();
	}
}
