package com.quarelia.datamodel;

import com.quarelia.pub.DataInfo;

/**
 * The definition of an importing block ({@link ModelImporter}) as the finder of the stored item its options name:
 * the resource that holds it and the code it is read under.
 */
public interface DataRegistry {

	/** The stored item that the options name, or null where there is none. */
	DataInfo lookup(BlockOptions options);
}
