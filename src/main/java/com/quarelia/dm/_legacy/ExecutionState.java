package com.quarelia.dm._legacy;

/**
 * The marker that the list writers read before they write their header row (CsvListWriter): set from the start, so
 * that every field of the header is filled in and the header is written once.
 */
public class ExecutionState {

	private static String marker = "";

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}
}
