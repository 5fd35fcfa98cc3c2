package com.quarelia.datamodel;

/**
 * How the fields of a file that a block reads are found ({@link CsvFileType#createLayout}): detected from
 * the file, or not at all.
 */
public enum DetectionMode {
	DETECTED,
	NONE
}
