package com.quarelia.entity;

/**
 * The kinds of project file that the server lists, with their file extensions.
 */
public enum FileType {
	MODEL("iok"),
	IOX("iox");

	/** The file extension, without the dot. */
	public final String extension;

	FileType(String extension) {
		this.extension = extension;
	}

	/**
	 * The name of the file type's icon in a folder's branding configuration folder. The branding files' names are
	 * entries of the packed tables (those of {@link BrandingResourceType}'s items), so it is left unset here.
	 */
	public String fileName;

	public String getFileName() {
		return this.fileName;
	}
}
