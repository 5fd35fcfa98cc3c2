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
}
