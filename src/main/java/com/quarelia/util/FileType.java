package com.quarelia.util;

/**
 * A kind of file, known by its MIME type (see {@link FileTypes}).
 */
public class FileType {

	private final String mimeType;

	FileType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}

	/** Whether files of this type are images (their MIME type is of the image kind). */
	public boolean isImage() {
		return mimeType.startsWith("image/");
	}
}
