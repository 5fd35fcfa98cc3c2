package com.quarelia.dm._legacy;

/**
 * What a way of reading or writing spreadsheets ({@link ImpexMethod}) needs from the machine it runs on.
 */
public enum ImpexFeature {
	/** Needs the spreadsheet application installed on this machine. */
	NATIVE
}
