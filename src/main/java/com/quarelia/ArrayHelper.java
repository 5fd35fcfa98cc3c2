package com.quarelia;

import com.quarelia.util.AppException;

/**
 * The Amazon S3 kind of file location: a bucket and a path in it, reached with the
 * options' S3 connection.
 */
public class ArrayHelper extends FileLocationOptionsGroup<S3FileLocationOptions> {
	public static final ArrayHelper INSTANCE = new ArrayHelper();

	/** The marker flags of the S3 listings; null on the plain path. */
	private static int[] flags;

	private ArrayHelper() {
	}

	public static int[] getFlags() {
		return flags;
	}

	@Override
	public S3FileLocationOptions newConnectionOptions() {
		return new S3FileLocationOptions();
	}

	@Override
	public String toUrl(S3FileLocationOptions target) {
		return "s3://" + (target.bucket == null ? "" : target.bucket) + "/" + (target.path == null ? "" : target.path);
	}

	@Override
	public String toDisplayString(S3FileLocationOptions target) {
		return toUrl(target);
	}

	@Override
	public void validate(S3FileLocationOptions target) throws AppException {
		if (target.bucket == null || target.bucket.isEmpty()) {
			throw new AppException("No S3 bucket is set");
		}
	}

	@Override
	public String getPath(S3FileLocationOptions target) {
		return new ResourcePath2(target.path).getName();
	}

	@Override
	public void setPath(S3FileLocationOptions target, String newPath) {
		target.path = new ResourcePath2(target.path).sibling(newPath).toPathString();
	}

	@Override
	public String getRawPath(S3FileLocationOptions target) {
		return target.path;
	}

	@Override
	public void setRawPath(S3FileLocationOptions target, String newPath) {
		target.path = newPath;
	}

	@Override
	public String comparePaths(S3FileLocationOptions target, S3FileLocationOptions other) {
		return comparePathStrings(target.path, other.path);
	}
}
