package com.quarelia.dm._legacy;

import java.util.List;

/**
 * What {@link DmJobClient#loadResult} answers: the items that the data server offers, where they were listed.
 */
public class DmResult {

	private final List<DmItem> items;

	public DmResult(List<DmItem> items) {
		this.items = items;
	}

	/** The items the server offers; null where they were not listed. */
	public List<DmItem> getItems() {
		return items;
	}
}
