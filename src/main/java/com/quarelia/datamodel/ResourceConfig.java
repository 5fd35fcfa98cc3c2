package com.quarelia.datamodel;

/**
 * Where a word list is read from (ResourceWordList), and the flags that the word lists share: with no flags set,
 * a list reads only the first line of its resource.
 */
public class ResourceConfig {

	private static int[] flags;

	/** The location of the list, which ResourceLoader2 loads. */
	public String location;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		ResourceConfig.flags = flags;
	}
}
