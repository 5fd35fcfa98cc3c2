package com.quarelia;

import java.io.File;

import com.quarelia.util.AppException;
import com.quarelia.util.res.Resource;

/**
 * Local files, the kind of location of {@link FileLocationOptions}: the path is the path of the file.
 * A resource binding, so that file locations resolve to their files (ExportTargetConverter writes them as file targets).
 */
public final class FileResolver extends ResourceBinding<FileLocationOptions> {

	public static final FileResolver INSTANCE = new FileResolver();

	/** The binding that resolves paths of this machine's file system (RootFolderProvider). */
	public static final FileResolver resolver = INSTANCE;

	/** The binding of the file operations of HttpFileOperations: file locations resolve to their resource here too. */
	public static final FileResolver HTTP = INSTANCE;

	private FileResolver() {
	}

	@Override
	public FileLocationOptions newConnectionOptions() {
		return new FileLocationOptions();
	}

	@Override
	public FileLocationOptions newOptions() {
		return new FileLocationOptions();
	}

	@Override
	public ConnectionEditor createEditor(ConnectionContext context) {
		return new DefaultConnectionEditor();
	}

	/** Local files can always be chosen, several at once too. */
	@Override
	public boolean isSupported(FileLocationOptions options, boolean allowMultiSelect) {
		return true;
	}

	@Override
	public Resource resolveResource(FileLocationOptions options) {
		return options.getLocation();
	}

	@Override
	protected void applyResource(FileLocationOptions options, Resource resource) {
		options.setLocation(resource);
	}

	/** Local files have no host. */
	@Override
	public String getHost3(FileLocationOptions options) {
		return null;
	}

	@Override
	public String getDisplayAddress(FileLocationOptions options) {
		return toDisplayString(options);
	}

	@Override
	public void setAddress(FileLocationOptions options, String address) {
		options._location = address == null ? null : address.replace('/', File.separatorChar);
	}

	@Override
	public String getPath(FileLocationOptions target) {
		return target._location == null ? null : target._location.replace(File.separatorChar, '/');
	}

	@Override
	public void setPath(FileLocationOptions target, String newPath) {
		setAddress(target, newPath);
	}

	@Override
	public String toUrl(FileLocationOptions target) {
		return target._location == null ? null : new File(target._location).toURI().toString();
	}

	@Override
	public String toDisplayString(FileLocationOptions target) {
		return target._location == null ? "" : target._location;
	}

	@Override
	public void validate(FileLocationOptions target) throws AppException {
		if (target._location == null) {
			throw new AppException("No file is chosen");
		}
	}

	@Override
	public boolean supportsSync(FileLocationOptions target, boolean writing) {
		return true;
	}

	/** Options that name the given file. */
	@Override
	public FileLocationOptions createOptionsFor(final Resource resource) {
		return new FileLocationOptions(resource);
	}

	/** The chosen file itself. */
	@Override
	public Resource resolve(FileLocationOptions target) {
		return target.getLocation();
	}
}
