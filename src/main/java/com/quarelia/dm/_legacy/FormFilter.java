package com.quarelia.dm._legacy;

/**
 * A condition of a form request: the rows whose item (by id) has the value. {@link FormUtils#joinFilters} writes
 * the request's conditions as one parameter.
 */
public class FormFilter {

	public final String itemId;
	public final String value;

	public FormFilter(final String itemId, final String value) {
		this.itemId = itemId;
		this.value = value;
	}

	/** The condition as the request sends it: the item's id, "==" and the value. */
	@Override
	public String toString() {
		return itemId + "==" + value;
	}
}
