package com.quarelia.dm._legacy;

/**
 * The model type that reads the files a {@link FileSearch} finds. It holds
 * the state marker that FileSearch reads before its loops: null until it is set.
 */
public class ModelFileReader {

	private static String state;

	public static String getState() {
		return state;
	}

	public static void setState(final String value) {
		state = value;
	}

	/**
	 * The file search that the given value is (a scan opens its own options, see {@link ModelImporter#createLoader}):
	 * the value itself, or a copy of it where the caller asks for one that it may change.
	 */
	public static FileSearch open(final com.quarelia.FieldValue source, final boolean copy) {
		final FileSearch search = (FileSearch) source;
		return copy ? search.copy() : search;
	}
}
