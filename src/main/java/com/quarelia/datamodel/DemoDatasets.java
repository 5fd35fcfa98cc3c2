package com.quarelia.datamodel;

/**
 * A demo data set that a demo data block ({@link DemoDataOptions}) can load, known by the internal name its options
 * store; DEFAULT is the one a new block starts with.
 */
public final class DemoDatasets {

	/** The internal name of the default data set: a hidden string of the product, not in the tree. */
	private static final String[] STRINGS = new String[1];

	public static final DemoDatasets DEFAULT = new DemoDatasets(STRINGS[0]);

	private final String internalName;

	private DemoDatasets(String internalName) {
		this.internalName = internalName;
	}

	public String getInternalName() {
		return internalName;
	}
}
