package com.quarelia.datamodel;

/**
 * The writer type values that the data model tells apart.
 */
public enum WriterType {
	EXCEL_JACOB_DIRECT,
	OMNISCOPE_POI
}
