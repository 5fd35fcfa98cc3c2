package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;

/**
 * Files chosen on the user's own computer or device, the kind of location of
 * {@link UploadFileLocationOptions}: the file is uploaded before it is used, so the
 * options name no path or URL of their own.
 */
public final class LocalPathResolver extends FileLocationOptionsGroup<UploadFileLocationOptions> {

	public static final LocalPathResolver INSTANCE = new LocalPathResolver();

	/** The marker flags of the local listings; null on the plain path. */
	private static Bean[] flags;

	private LocalPathResolver() {
	}

	public static Bean[] getFlags() {
		return flags;
	}

	@Override
	public UploadFileLocationOptions newConnectionOptions() {
		return new UploadFileLocationOptions();
	}

	@Override
	public String getPath(UploadFileLocationOptions target) {
		final com.quarelia.util.res.Resource r = target.getLocation();
		return r == null || r.getFile() == null ? null : r.getFile().getPath().replace(java.io.File.separatorChar, '/');
	}

	/** The path of an uploaded file is given by the upload, not set here. */
	@Override
	public void setPath(UploadFileLocationOptions target, String newPath) {
	}

	@Override
	public String toUrl(UploadFileLocationOptions target) {
		final com.quarelia.util.res.Resource r = target.getLocation();
		return r == null || r.getFile() == null ? null : r.getFile().toURI().toString();
	}

	@Override
	public String toDisplayString(UploadFileLocationOptions target) {
		final String path = getPath(target);
		return path == null ? "" : path;
	}

	@Override
	public void validate(UploadFileLocationOptions target) throws AppException {
		if (getPath(target) == null) {
			throw new AppException("The file must be uploaded before it is used");
		}
	}
}
