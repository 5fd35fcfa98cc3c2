package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

@FunctionalInterface
public interface ItemProvider {
	public Item2 provide();

	/** The result sources that this provider holds; a provider of a single item holds none. */
	public default List<ResultSource2> getItems() {
		return Collections.emptyList();
	}
}
