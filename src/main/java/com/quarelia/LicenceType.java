package com.quarelia;

/**
 * The groups that {@link LicenceCatalog} files its entries under: the message keys of the group titles
 * ({@link com.quarelia.util.Messages#groupName(String)} looks them up).
 */
public final class LicenceType {

	public static final String DEMO_GROUP = "licenceType.demoGroup";
	public static final String SOURCES_GROUP = "licenceType.sourcesGroup";
	public static final String FEATURE_GROUP = "licenceType.featureGroup";
	public static final String LOOKUP_GROUP = "licenceType.lookupGroup";
	public static final String EXTENDED_LOOKUP_GROUP = "licenceType.extendedLookupGroup";
	public static final String OTHER_LOOKUP_GROUP = "licenceType.otherLookupGroup";

	private LicenceType() {
	}
}
