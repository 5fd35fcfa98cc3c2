package com.quarelia.dm._legacy;

import com.quarelia.Resource2;

/**
 * Where an item that {@link ItemTree#importItem(ImportSource)} adds is read from: a library file.
 */
public interface ImportSource {

	/** The library file that the item is read from; null for none. */
	Resource2 getSource();
}
