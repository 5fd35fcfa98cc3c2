package com.quarelia;

public enum LocationHelper {
	INSTANCE;

	/** The name of the file at the URL location, which picks its reader (as {@link FileLocationOptionsGroup#getFileName}). */
	public String getProvider(UrlLocationOptions target) {
		return FileLocationHandler.INSTANCE.getFileName(target);
	}
}
