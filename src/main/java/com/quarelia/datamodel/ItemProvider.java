package com.quarelia.datamodel;

import java.util.List;

@FunctionalInterface
public interface ItemProvider {
	/** The result sources that this provider holds. */
	public List<ResultSource2> getItems();
}
