package com.quarelia.datamodel;

/**
 * One record of an ArcGIS batch geocoding request ({@link OAuthTokenService#postItems}): the address item under the
 * name the service reads it by ({@code attributes}).
 */
class ItemEntry {

	private Item attributes;

	public void setItem(Item item) {
		this.attributes = item;
	}
}
