package com.quarelia;

import com.google.api.gax.paging.Page;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.ReadChannel;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.BlobId;
import com.google.cloud.storage.BlobInfo;
import com.google.cloud.storage.Bucket;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageException;
import com.google.cloud.storage.StorageOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.ContextualException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Cloud Storage helpers of the Cloud Storage file location: the client is made from the connection options
 * (credentials file or the machine's default credentials) and objects are addressed by bucket and path.
 */
public final class StorageUtil {

	/** Object names in a bucket use '/' between the path's components. */
	private static final String SEPARATOR = "/";

	private static int[] flags;

	private StorageUtil() {
	}

	public static int[] getFlags() {
		return flags;
	}

	/**
	 * Makes a client for the options: with the credentials file they name, or with the default credentials.
	 */
	public static Storage createStorage(final CloudStorageConnectionOptions options) {
		final StorageOptions.Builder builder = StorageOptions.newBuilder();
		if (options.credentialsType == CredentialsType.CREDENTIALS_FILE) {
			try (InputStream in = new HttpFileOperations().openInput(options.credentialsFileLocation).openStream(false)) {
				builder.setCredentials(GoogleCredentials.fromStream(in));
			} catch (final IOException e) {
				throw new ContextException(e.getMessage(), e);
			}
		}
		return builder.build().getService();
	}

	/** The client for the options (see {@link #createStorage}). */
	public static Storage getStorage(final CloudStorageConnectionOptions options) {
		return createStorage(options);
	}

	/** The client for the options (see {@link #createStorage}). */
	public static Storage createClient(final CloudStorageConnectionOptions options) {
		return createStorage(options);
	}

	public static List<Bucket> listBuckets(final Storage storage) {
		final List<Bucket> buckets = new ArrayList<>();
		for (final Bucket bucket : storage.list().iterateAll()) {
			buckets.add(bucket);
		}
		return buckets;
	}

	/** The object at the path, or null where there is none. */
	public static Blob getBlob(final Storage storage, final String bucket, final ResourcePath2 path) {
		return storage.get(BlobId.of(bucket, objectName(path)));
	}

	public static ReadChannel openReader(final Storage storage, final String bucket, final ResourcePath2 path) {
		return storage.reader(BlobId.of(bucket, objectName(path)));
	}

	public static InputStream openInputStream(final Storage storage, final String bucket, final ResourcePath2 path)
			throws IOException {
		final Blob blob = getBlob(storage, bucket, path);
		if (blob == null) {
			throw new FileNotFoundException(bucket + SEPARATOR + objectName(path));
		}
		return Channels.newInputStream(openReader(storage, bucket, path));
	}

	public static OutputStream createOutputStream(final Storage storage, final String bucket, final ResourcePath2 path)
			throws IOException, ContextualException {
		try {
			return Channels.newOutputStream(storage.writer(BlobInfo.newBuilder(bucket, objectName(path)).build()));
		} catch (final StorageException e) {
			throw new ContextualException(e.getMessage());
		}
	}

	/** Whether an object, or a folder with objects under it, stands at the path. */
	public static boolean objectExists(final Storage storage, final String bucket, final ResourcePath2 path) {
		if (path.isRoot()) {
			return storage.get(bucket) != null;
		}
		if (!Boolean.TRUE.equals(path.isFolder) && getBlob(storage, bucket, path) != null) {
			return true;
		}
		final Page<Blob> page = storage.list(bucket, Storage.BlobListOption.prefix(objectName(path) + SEPARATOR),
				Storage.BlobListOption.pageSize(1));
		return page.getValues().iterator().hasNext();
	}

	/** Whether the bucket exists and holds the path. */
	public static Boolean bucketExists(final Storage storage, final String bucket, final ResourcePath2 path) {
		if (storage.get(bucket) == null) {
			return Boolean.FALSE;
		}
		return objectExists(storage, bucket, path);
	}

	/**
	 * Describes the path in the bucket, with its children where it is a folder. The bucket name and the object's
	 * gs: address are added to the lists that are given; with ensure, a path that does not exist is an error.
	 */
	public static FileBean listFolder(final Storage storage, final String bucket, final ResourcePath2 path,
			final List<String> bucketNameRef, final List<String> servingUrlRef, final boolean ensure) throws IOException {
		final String name = objectName(path);
		final FileBean file = new FileBean();
		file.name = path.isRoot() ? bucket : path.components.get(path.components.size() - 1);
		file.pathComponents = new ArrayList<>(path.components);
		file.children = new ArrayList<>();
		if (bucketNameRef != null) {
			bucketNameRef.add(bucket);
		}
		if (servingUrlRef != null) {
			servingUrlRef.add("gs://" + bucket + SEPARATOR + name);
		}
		final Blob blob = path.isRoot() || Boolean.TRUE.equals(path.isFolder) ? null : getBlob(storage, bucket, path);
		if (blob != null) {
			file.exists = true;
			file.isFolder = false;
			setDetails(file, blob);
			return file;
		}
		file.isFolder = true;
		final String prefix = path.isRoot() ? "" : name + SEPARATOR;
		final Page<Blob> page = storage.list(bucket, Storage.BlobListOption.prefix(prefix),
				Storage.BlobListOption.currentDirectory());
		for (final Blob child : page.iterateAll()) {
			if (child.getName().equals(prefix)) {
				file.exists = true; // the folder's own marker object
				continue;
			}
			file.exists = true;
			file.children.add(toFileBean(child));
		}
		if (path.isRoot()) {
			file.exists = storage.get(bucket) != null;
		}
		if (ensure && !file.exists) {
			throw new FileNotFoundException(bucket + SEPARATOR + name);
		}
		return file;
	}

	/** The file at the path in the bucket (see {@link #listFolder}). */
	public static FileBean getBucketFile(final Storage storage, final String bucket, final ResourcePath2 path,
			final List<String> bucketNameRef, final List<String> servingUrlRef, final boolean ensure) throws IOException {
		return listFolder(storage, bucket, path, bucketNameRef, servingUrlRef, ensure);
	}

	private static FileBean toFileBean(final Blob blob) {
		final FileBean file = new FileBean();
		String name = blob.getName();
		final boolean folder = blob.isDirectory() || name.endsWith(SEPARATOR);
		if (name.endsWith(SEPARATOR)) {
			name = name.substring(0, name.length() - 1);
		}
		file.pathComponents = new ArrayList<>(Arrays.asList(name.split(SEPARATOR)));
		file.name = file.pathComponents.get(file.pathComponents.size() - 1);
		file.isFolder = folder;
		file.exists = true;
		if (!folder) {
			setDetails(file, blob);
		}
		return file;
	}

	private static void setDetails(final FileBean file, final Blob blob) {
		if (blob.getSize() != null) {
			file.size = blob.getSize();
		}
		if (blob.getUpdateTime() != null) {
			file.lastModified = new Date(blob.getUpdateTime());
		}
		file.mimeType = blob.getContentType();
	}

	private static String objectName(final ResourcePath2 path) {
		return String.join(SEPARATOR, path.components);
	}
}
