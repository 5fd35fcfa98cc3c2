package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.azure.storage.common.StorageSharedKeyCredential;
import com.azure.storage.file.datalake.DataLakeFileClient;
import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.azure.storage.file.datalake.DataLakeServiceClientBuilder;
import com.azure.storage.file.datalake.models.DataLakeStorageException;
import com.azure.storage.file.datalake.models.FileRange;
import com.azure.storage.file.datalake.models.FileSystemItem;
import com.azure.storage.file.datalake.models.ListPathsOptions;
import com.azure.storage.file.datalake.models.PathItem;
import com.azure.storage.file.datalake.models.PathProperties;
import com.azure.storage.file.datalake.options.DataLakeFileInputStreamOptions;
import com.quarelia.util.CloudStorageException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.res.Resource;

/**
 * Data Lake Storage (Gen2) helpers of the Azure file location: the client is made from the account name and key,
 * and files are addressed by file system and path.
 */
public final class FileSystemClient {

	/** Paths in a file system use '/' between the path's components. */
	private static final String SEPARATOR = "/";

	/** Marker read by the file system choices; null unless set. */
	private static String defaultName;

	/** Marker read by the folder listing; null unless set. */
	private static String continuation;

	private FileSystemClient() {
	}

	public static String defaultName() {
		return defaultName;
	}

	public static void setDefaultName(final String name) {
		defaultName = name;
	}

	public static String getContinuation() {
		return continuation;
	}

	public static void setContinuation(final String value) {
		continuation = value;
	}

	/** A client of the account's Data Lake endpoint, signed in with the account key. */
	public static DataLakeServiceClient createClient(final String accountName, final String accountKey) {
		return new DataLakeServiceClientBuilder()
				.endpoint("https://" + accountName + ".dfs.core.windows.net")
				.credential(new StorageSharedKeyCredential(accountName, accountKey))
				.buildClient();
	}

	/** The client for the account (see {@link #createClient}). */
	public static DataLakeServiceClient createDataLakeClient(final String accountName, final String accountKey) {
		return createClient(accountName, accountKey);
	}

	public static List<FileSystemItem> listFileSystems(final DataLakeServiceClient client) {
		final List<FileSystemItem> fileSystems = new ArrayList<>();
		for (final FileSystemItem item : client.listFileSystems()) {
			fileSystems.add(item);
		}
		return fileSystems;
	}

	/** Whether a file or folder stands at the path; the root stands where the file system exists. */
	public static boolean exists(final DataLakeServiceClient client, final String fileSystem, final ResourcePath2 path)
			throws StorageException {
		try {
			if (path.isRoot()) {
				return client.getFileSystemClient(fileSystem).exists();
			}
			return Boolean.TRUE.equals(fileClient(client, fileSystem, path).exists());
		} catch (final DataLakeStorageException e) {
			throw new StorageException(e.getMessage(), e);
		}
	}

	public static PathProperties getPathProperties(final DataLakeServiceClient client, final String fileSystem,
			final ResourcePath2 path) {
		try {
			return fileClient(client, fileSystem, path).getProperties();
		} catch (final DataLakeStorageException e) {
			throw new CloudStorageException(e.getMessage(), e);
		}
	}

	/** The properties of the file at the path (see {@link #getPathProperties}). */
	public static PathProperties getProperties(final DataLakeServiceClient client, final String fileSystem,
			final ResourcePath2 path) {
		return getPathProperties(client, fileSystem, path);
	}

	/** Reads the file at the path, from the offset where one is given. */
	public static InputStream openRead(final DataLakeServiceClient client, final String fileSystem,
			final ResourcePath2 path, final Long offset) {
		try {
			final DataLakeFileClient file = fileClient(client, fileSystem, path);
			if (offset == null) {
				return file.openInputStream().getInputStream();
			}
			return file.openInputStream(new DataLakeFileInputStreamOptions().setRange(new FileRange(offset)))
					.getInputStream();
		} catch (final DataLakeStorageException e) {
			throw new CloudStorageException(e.getMessage(), e);
		}
	}

	/** Writes the content of the resource to the path, in place of what stood there. */
	public static void upload(final DataLakeServiceClient client, final String fileSystem, final ResourcePath2 path,
			final Resource content) throws IOException {
		try (InputStream in = content.openInputStream()) {
			fileClient(client, fileSystem, path).upload(in, content.length(), true);
		} catch (final DataLakeStorageException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Logs an error of a read from the storage before the caller passes it on. */
	public static void report(final Throwable error) {
		ErrorLogger.log(error);
	}

	public static Long toEpochMillis(final OffsetDateTime time) {
		return time == null ? null : time.toInstant().toEpochMilli();
	}

	/**
	 * Describes the folder at the path with its children. The file system name and the file's address are added to
	 * the lists that are given; with ensure, a folder that does not exist is an error.
	 */
	public static FileBean listDirectory(final DataLakeServiceClient client, final String fileSystem,
			final ResourcePath2 dir, final List<String> fileSystemRef, final List<String> addressRef, final boolean ensure)
			throws StorageException {
		final String name = pathName(dir);
		final FileBean folder = new FileBean();
		folder.name = dir.isRoot() ? fileSystem : dir.components.get(dir.components.size() - 1);
		folder.pathComponents = new ArrayList<>(dir.components);
		folder.children = new ArrayList<>();
		folder.isFolder = true;
		if (fileSystemRef != null) {
			fileSystemRef.add(fileSystem);
		}
		if (addressRef != null) {
			addressRef.add(fileSystem + SEPARATOR + name);
		}
		try {
			final ListPathsOptions options = new ListPathsOptions().setRecursive(false);
			if (!dir.isRoot()) {
				options.setPath(name);
			}
			for (final PathItem item : client.getFileSystemClient(fileSystem).listPaths(options, null)) {
				folder.children.add(toFileBean(item));
			}
			folder.exists = true;
		} catch (final DataLakeStorageException e) {
			if (ensure || e.getStatusCode() != 404) {
				throw new StorageException(e.getMessage(), e);
			}
			folder.exists = false;
		}
		return folder;
	}

	private static FileBean toFileBean(final PathItem item) {
		final FileBean file = new FileBean();
		file.pathComponents = new ArrayList<>(Arrays.asList(item.getName().split(SEPARATOR)));
		file.name = file.pathComponents.get(file.pathComponents.size() - 1);
		file.isFolder = item.isDirectory();
		file.exists = true;
		if (!file.isFolder) {
			file.size = item.getContentLength();
		}
		if (item.getLastModified() != null) {
			file.lastModified = new Date(item.getLastModified().toInstant().toEpochMilli());
		}
		return file;
	}

	private static DataLakeFileClient fileClient(final DataLakeServiceClient client, final String fileSystem,
			final ResourcePath2 path) {
		return client.getFileSystemClient(fileSystem).getFileClient(pathName(path));
	}

	private static String pathName(final ResourcePath2 path) {
		return String.join(SEPARATOR, path.components);
	}
}
