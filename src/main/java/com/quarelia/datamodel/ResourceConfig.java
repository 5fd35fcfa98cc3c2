package com.quarelia.datamodel;

/**
 * Where a word list is read from (ResourceWordList), and the flags that the word lists share: with no flags set,
 * a list reads only the first line of its resource.
 */
public class ResourceConfig {

	private static int[] flags;

	/** The location of the list, which ResourceLoader2 loads. */
	public String location;

	/**
	 * Where the common-word list of the language ships: {@code commonwords-<ISO 639-2 code>.txt} in the resources of
	 * com.quarelia.util, as CommonWordList reads it (no location where the language has no list).
	 */
	public static ResourceConfig forLanguage(com.quarelia.Language language) {
		ResourceConfig config = new ResourceConfig();
		java.net.URL url = ResourceConfig.class.getResource("/com/quarelia/util/commonwords-"
				+ language.iso3Code.toLowerCase(java.util.Locale.ROOT) + ".txt");
		config.location = url == null ? null : url.toString();
		return config;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		ResourceConfig.flags = flags;
	}
}
