package com.quarelia.entity;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Deletes files and folders. A folder that is not empty is deleted with its contents only where that is
 * allowed; otherwise the deletion fails with an {@link IOException} caused by a
 * {@link DirectoryNotEmptyException}. The instance is the remover that a copy or move uses to clear a target
 * that is in the way.
 */
public final class FileRemover {

	public static final FileRemover INSTANCE = new FileRemover(true);

	public static final FileRemover DEFAULT = INSTANCE;

	private final boolean recursive;

	private FileRemover(boolean recursive) {
		this.recursive = recursive;
	}

	/** Deletes the target, with its contents where this remover allows it. */
	public void delete(Resource target) throws IOException {
		remove(target, recursive);
	}

	/**
	 * Deletes the file or folder; a folder with contents only where recursive deletion is allowed.
	 */
	public static void remove(Resource resource, boolean allowRecursive) throws IOException {
		if (!resource.exists()) {
			throw new IOException("No such file: " + resource);
		}
		final Path path = resource.toPath();
		if (resource.isDirectory() && !allowRecursive && path != null) {
			try (var entries = Files.list(path)) {
				if (entries.findAny().isPresent()) {
					final DirectoryNotEmptyException cause = new DirectoryNotEmptyException(path.toString());
					throw new IOException(cause.getMessage(), cause);
				}
			}
		}
		if (!resource.delete(allowRecursive) && resource.exists()) {
			throw new IOException("Could not delete " + resource);
		}
	}
}
