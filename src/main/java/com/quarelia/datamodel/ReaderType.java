package com.quarelia.datamodel;

/**
 * The reader type values that the data model tells apart.
 */
public enum ReaderType {
	MICROSOFT,
	MICROSOFT_LEGACY,
	OMNISCOPE
}
