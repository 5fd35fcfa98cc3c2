package com.quarelia;

import java.io.File;

import com.quarelia.util.AppException;
import com.quarelia.util.res.Resource;

/**
 * Local files, the kind of location of {@link FileLocationOptions}: the path is the path of the file.
 */
public final class FileResolver extends FileLocationOptionsGroup<FileLocationOptions> {

	public static final FileResolver INSTANCE = new FileResolver();

	private FileResolver() {
	}

	@Override
	public FileLocationOptions newConnectionOptions() {
		return new FileLocationOptions();
	}

	@Override
	public String getPath(FileLocationOptions target) {
		return target._location == null ? null : target._location.replace(File.separatorChar, '/');
	}

	@Override
	public void setPath(FileLocationOptions target, String newPath) {
		target._location = newPath == null ? null : newPath.replace('/', File.separatorChar);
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

	/** Options that name the given file (as ResourceBinding.createOptionsFor makes them for its kinds). */
	public FileLocationOptions createOptionsFor(final Resource resource) {
		return new FileLocationOptions(resource);
	}

	/** The chosen file itself. */
	@Override
	public Resource resolve(FileLocationOptions target) {
		return target.getLocation();
	}
}
