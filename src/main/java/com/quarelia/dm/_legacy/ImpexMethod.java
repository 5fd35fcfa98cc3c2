package com.quarelia.dm._legacy;

/**
 * How a spreadsheet is read or written: with the POI library, or through the spreadsheet application, directly or by way of a CSV file.
 */
public enum ImpexMethod {
	POI,
	JACOB_DIRECT,
	JACOB_CSV
}
