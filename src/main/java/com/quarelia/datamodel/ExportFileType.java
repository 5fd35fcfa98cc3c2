package com.quarelia.datamodel;

/**
 * The file formats in which the Flashtalking report API hands a report's table ({@link ApiClient#createItem}).
 */
public enum ExportFileType {
	CSV;

	/** The value the Flashtalking report API takes for this format: the name in lower case. */
	public final String apiValue = name().toLowerCase(java.util.Locale.ROOT);
}
