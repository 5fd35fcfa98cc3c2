package com.quarelia.pub;

/**
 * The service that looks up further details of a keyed value (the notes item of a column's popup menu offers it
 * where one is registered). This build registers none, so {@link #instance} stays null.
 */
public class Services {

	/** The registered service, or null while none is. */
	public static Services instance;
}
