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
		final Resource r = target._location;
		return r == null || r.getFile() == null ? null : r.getFile().getPath().replace(File.separatorChar, '/');
	}

	@Override
	public void setPath(FileLocationOptions target, String newPath) {
		target._location = newPath == null ? null : new Resource(new File(newPath.replace('/', File.separatorChar)));
	}

	@Override
	public String toUrl(FileLocationOptions target) {
		final Resource r = target._location;
		return r == null || r.getFile() == null ? null : r.getFile().toURI().toString();
	}

	@Override
	public String toDisplayString(FileLocationOptions target) {
		final Resource r = target._location;
		return r == null || r.getFile() == null ? "" : r.getFile().getPath();
	}

	@Override
	public void validate(FileLocationOptions target) throws AppException {
		if (target._location == null || target._location.getFile() == null) {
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
		return target._location;
	}
}
