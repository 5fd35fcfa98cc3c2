package com.quarelia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.AppException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * One kind of file location (local files, a URL, a cloud store): how its
 * options are shown, checked and turned into paths and URLs.
 */
public abstract class FileLocationOptionsGroup<T extends FileLocationOptions2> {

	protected FileLocationOptionsGroup() {
	}

	/** The name of this kind of location, as records and notices name it; by default its class's. */
	public String getName() {
		return getClass().getSimpleName();
	}

	/**
	 * New, empty options for this kind of location.
	 */
	public abstract T newConnectionOptions();

	public abstract String toUrl(T target);

	public abstract String toDisplayString(T target);

	/**
	 * Throws where the options can't be used as they are.
	 */
	public abstract void validate(T target) throws AppException;

	/**
	 * Checks the options before a connection uses them (LocationDescriptor): the same check as {@link #validate}.
	 */
	public void configure(T target) throws AppException {
		validate(target);
	}

	public abstract String getPath(T target);

	public abstract void setPath(T target, String newPath);

	public String getRawPath(T target) {
		return getPath(target);
	}

	/** The path that new options at this kind of location start with: the target's own path; null where it has none. */
	public String getDefaultPath(T target) {
		return getPath(target);
	}

	public void setRawPath(T target, String newPath) {
		setPath(target, newPath);
	}

	/** Carries the location of the source options over to the target options (a block's new version keeps its place). */
	public void copy(T source, T target) {
		setRawPath(target, getRawPath(source));
	}

	/**
	 * The path of the target relative to the other options, or null where
	 * the two don't share a root.
	 */
	public String comparePaths(T target, T other) {
		return comparePathStrings(getPath(target), getPath(other));
	}

	/**
	 * The path relative to the base path, or null where the base is not a
	 * folder above it.
	 */
	protected static String comparePathStrings(String path, String base) {
		if (path == null || base == null) {
			return null;
		}
		final String prefix = base.endsWith("/") ? base : base + "/";
		return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
	}

	public boolean supportsSync(T target, boolean writing) {
		return false;
	}

	public String getDisplayName(T target) {
		return toDisplayString(target);
	}

	/**
	 * The text that names the location (as toDisplayString).
	 */
	public String describe(T target) {
		return toDisplayString(target);
	}

	/**
	 * The name of this kind of location as notices show it.
	 */
	public String describe() {
		return getName();
	}

	/**
	 * The resource at the location (its URL, as toUrl gives it), or null
	 * where the options name none.
	 */
	public Resource resolve(T target) {
		return ResourceLoader2.load(toUrl(target));
	}

	/**
	 * The name of the file at the location: the last part of its path, or
	 * null where there is no path.
	 */
	public String getFileName(T target) {
		final String path = getPath(target);
		if (path == null) {
			return null;
		}
		final String trimmed = path.endsWith("/") || path.endsWith("\\") ? path.substring(0, path.length() - 1) : path;
		final int cut = Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\'));
		return trimmed.substring(cut + 1);
	}

	/**
	 * The type of the file at the location: the extension of its name
	 * (ResourceLoader picks its reader by it), or "" where it has none.
	 */
	public String getType(T target) {
		final String name = getFileName(target);
		final int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** The name of the file at the location without its extension ({@link #getType}), or null where there is no path. */
	public String getNameWithoutExtension(T target) {
		final String name = getFileName(target);
		final int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * The connector that opens the files at locations of this kind: the kind
	 * itself, through {@link #connect}.
	 */
	public FileLocationOptionsGroup<T> getConnector() {
		return this;
	}

	/** The same as {@link #getConnector()}. */
	public FileLocationOptionsGroup<T> getProvider() {
		return getConnector();
	}

	/**
	 * The file at the location, to be read through its resource; throws where
	 * the options name none.
	 */
	public DataSource2 connect(T target) throws IOException {
		final Resource resource = resolve(target);
		if (resource == null) {
			throw new FileNotFoundException(toDisplayString(target));
		}
		return new ResourceDataSource(resource);
	}

	/**
	 * The connection to the locations of this kind for the handler that reads them: the files of every kind are
	 * read through their resources, so it is a {@link FileConnectionInfo}.
	 */
	public FileConnectionInfo connect(Handler handler) {
		return new FileConnectionInfo(this);
	}

	/** The same as {@link #connect}. */
	public DataSource2 open(T target) throws IOException {
		return connect(target);
	}

	/**
	 * The operations on files of this kind, or null where the location is only
	 * read through its resource.
	 */
	public FileOperations createSession(Project project) {
		return null;
	}

	/**
	 * The file operations that read a location of this kind for the item: the session of the item's project
	 * ({@link #createSession}), or, where the kind makes none, operations that read the location's resource.
	 */
	public FileOperations<T> forItem(ItemInfo item) {
		@SuppressWarnings("unchecked")
		final FileOperations<T> session = createSession(item == null ? null : item.getProject());
		return session != null ? session : new ResourceOperations();
	}

	/** The file operations that copy a location of this kind to and from elsewhere, outside any project ({@link #forItem}). */
	public FileOperations<T> getTransfer() {
		return forItem(null);
	}

	/** The file operations that copy a location of this kind (see {@link #getTransfer()}), as LocationDescriptor names them. */
	public FileOperations<T> getHandler() {
		return getTransfer();
	}

	/** The watcher of the location's version while it is read: its handler's {@link FileOperations#openInfo} (LocationDescriptor). */
	public Directory2 createMatcher(T target) {
		try {
			return getHandler().openInfo(target);
		} catch (IOException e) {
			throw new com.quarelia.util.ContextException(e.getMessage(), e);
		}
	}

	/**
	 * Whether the options name no file: they hold no path, or, where {@code checkExists} is set, the file
	 * they name does not exist.
	 */
	public boolean isMissing(T target, boolean checkExists) {
		final String path = getPath(target);
		if (path == null || path.trim().isEmpty()) {
			return true;
		}
		if (checkExists) {
			final Resource resource = resolve(target);
			return resource == null || !resource.exists();
		}
		return false;
	}

	/**
	 * Whether the options' path is absolute (names its file from the root, not from the project's folder), and,
	 * where {@code checkExists} is set, names a file that exists.
	 */
	public boolean isAbsolute(T target, boolean checkExists) {
		final String path = getPath(target);
		if (path == null || !(new java.io.File(path).isAbsolute() || path.startsWith("/"))) {
			return false;
		}
		return !checkExists || !isMissing(target, true);
	}

	/** The place that a block writing to the options writes to: the location's key; null where they name no file. */
	public PathBuffer toEntry(T target) {
		return isMissing(target, false) ? null : new PathBuffer(getLocationId(target));
	}

	/** The same as {@link #isMissing}: whether the options name no (existing) file. */
	public boolean isInvalid(T target, boolean checkExists) {
		return isMissing(target, checkExists);
	}

	/** Whether the options name a file to read: the opposite of {@link #isMissing}. */
	public boolean isConfigured(T target, boolean checkExists) {
		return !isMissing(target, checkExists);
	}

	/** Whether the file at the location can't be read: the same as {@link #isMissing}. */
	public boolean isLocked(T target, boolean checkExists) {
		return isMissing(target, checkExists);
	}

	/** The source that the fields read from the location name: its key ({@link #getLocationId}). */
	public String getOutputOptions(T target) {
		return getLocationId(target);
	}

	/** The name prefix of a temporary copy of the file at the location: its name without extension. */
	public String settingsFor(T target) {
		return getNameWithoutExtension(target);
	}

	/**
	 * The options of the file that exists at the location (the options themselves), or null where no file
	 * is there yet.
	 */
	public T findMatch(T target) {
		return isMissing(target, true) ? null : target;
	}

	/**
	 * Copies onto the new options what this kind keeps of a location beside its bean values; a kind that
	 * keeps nothing beside them has nothing to copy.
	 */
	public void copyOptions(T source, T dest) {
	}

	/**
	 * The place, other than the file itself, that a block reading the location depends on, or null where
	 * it depends on none; a kind whose files stand inside another place names it.
	 */
	public LocationRef getLocationRef(T target) {
		return null;
	}

	/** The key that names the location among others: its URL. */
	public String getLocationId(T target) {
		return toUrl(target);
	}

	/**
	 * The path of the records inside a document read from the location, or null where the records are the
	 * whole document; a kind whose responses wrap their records names the path.
	 */
	public String resolveRoot(T target) {
		return null;
	}

	/**
	 * The operations that answer questions about the files of this kind for the project (FileScanner): the
	 * project's session ({@link #createSession}) where it answers them, else the operations on the locations'
	 * resources.
	 */
	@SuppressWarnings("unchecked")
	public MetadataFileOperations<T> resolve(Project project) {
		final FileOperations session = createSession(project);
		return session instanceof MetadataFileOperations ? (MetadataFileOperations<T>) session : new ResourceOperations();
	}

	/** Operations on a location of this kind that read and write its resource ({@link #resolve}). */
	private final class ResourceOperations extends MetadataFileOperations<T> {

		/** Whether the location is a folder (as the stores answer {@code exists}: GoogleCloudStorageFileOperations). */
		@Override
		public boolean exists(T options) {
			final Resource resource = resolve(options);
			return resource != null && resource.isFolder();
		}

		/** Whether the file at the location can be reached. */
		@Override
		public boolean checkAccess(T options, int n) {
			final Resource resource = resolve(options);
			return resource != null && resource.exists();
		}

		@Override
		public boolean isHidden(T options) {
			final Resource resource = resolve(options);
			return resource != null && resource.isHidden();
		}

		@Override
		public Long getLastModified(T options) {
			final Resource resource = resolve(options);
			return resource == null ? null : Long.valueOf(resource.lastModified());
		}

		@Override
		@SuppressWarnings("unchecked")
		public List<T> listChildren(T options) {
			final Resource resource = resolve(options);
			final List<T> children = new ArrayList<>();
			if (resource != null) {
				for (Resource child : resource.listChildren()) {
					children.add((T) FileLocationOptions2.create(child));
				}
			}
			return children;
		}

		@Override
		public DataSource2 openInput(T options) throws IOException {
			return FileLocationOptionsGroup.this.connect(options);
		}

		@Override
		public ResourceCopier openResolved(T options, boolean searchAllFolders, String regexp, boolean replaceAll) throws IOException {
			final Resource found = resolve(options);
			if (found == null) {
				throw new FileNotFoundException(toDisplayString(options));
			}
			final Resource resource = searchAllFolders ? ResourceLoader2.load(ColumnSplitDescriptor.applyToPath(found.getPath(), regexp, replaceAll)) : found;
			return new ResourceCopier() {

				@Override
				public String getName() {
					return resource.getName();
				}

				@Override
				public boolean exists() {
					return resource.exists();
				}

				@Override
				public DataSource2 openInput() {
					return new ResourceDataSource(resource);
				}

				@Override
				public OutputStream openOutput() throws IOException {
					return resource.openOutput();
				}

				@Override
				public void close() {
					// the copier holds no stream of its own
				}
			};
		}

		@Override
		public Directory2 openInfo(final T options) {
			return new Directory2<Long>() {

				@Override
				protected Long fetchValue() {
					final Resource resource = resolve(options);
					return resource == null ? null : Long.valueOf(resource.getLastModified());
				}

				@Override
				protected String cacheKey() {
					return toUrl(options);
				}
			};
		}
	}

	/**
	 * Drops what this kind keeps of the file at the location, so that the next
	 * read sees it anew; a kind that keeps nothing of its files has nothing to drop.
	 */
	public void reset(T target) {
	}

	/**
	 * Clear the settings of the new options that depend on settings that changed.
	 */
	public void clearIfChanged(FileLocationOptions2 oldOptions, FileLocationOptions2 newOptions) {
	}
}
