package com.quarelia.datamodel;

import java.util.List;

/**
 * The body of an ArcGIS batch geocoding request ({@link OAuthTokenService#postItems}): its address records under the
 * name the service reads them by ({@code records}).
 */
class ElementComponentView {

	private List<ItemEntry> records;

	public void setItems(List<ItemEntry> items) {
		this.records = items;
	}
}
