package com.quarelia;

/**
 * The groups that the entries of the {@link LicenceCatalog} are listed under: the message keys of the groups' names
 * (the catalogue shows each through {@code Messages.groupName}).
 */
public final class LicenceType {

	/** The demo files. */
	public static final String DEMO_GROUP = "Demo";

	/** The demo files that come with their sources. */
	public static final String SOURCES_GROUP = "Demo sources";

	/** The files of the program's features. */
	public static final String FEATURE_GROUP = "Features";

	/** The lookups. */
	public static final String LOOKUP_GROUP = "Lookups";

	/** The further lookups. */
	public static final String EXTENDED_LOOKUP_GROUP = "More lookups";

	/** The other lookups. */
	public static final String OTHER_LOOKUP_GROUP = "Other lookups";

	private LicenceType() {
	}
}
