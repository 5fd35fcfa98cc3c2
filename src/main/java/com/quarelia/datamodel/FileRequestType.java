package com.quarelia.datamodel;

/**
 * What a request to list files ({@link ListFilesRequest}) asks for: the entries at its path.
 */
public enum FileRequestType {
	PATH;

	private static int[] ordinals;

	/** The run-time marker that the request's hash reads; nothing in this program sets it. */
	public static int[] getOrdinals() {
		return ordinals;
	}

	public static void setOrdinals(int[] value) {
		ordinals = value;
	}
}
