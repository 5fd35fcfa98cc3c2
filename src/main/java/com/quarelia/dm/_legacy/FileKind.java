package com.quarelia.dm._legacy;

/**
 * The type of file that a file search asks for ({@link FileSearchQuery#fileType}, chosen in {@link FileTypePanel}):
 * any type, or the type its parameter value names to the search service.
 */
public enum FileKind {
	ALL(null);

	/** The value of the search's file type parameter (none for ALL). */
	public final String paramValue;

	FileKind(String paramValue) {
		this.paramValue = paramValue;
	}
}
