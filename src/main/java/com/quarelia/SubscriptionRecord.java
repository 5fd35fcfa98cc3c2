package com.quarelia;

import com.google.gson.JsonObject;

/**
 * One subscription item of a customer for a product, as the billing service lists it: the subscription's
 * name and status type, the item's label, creation time, url and optional id, the subscription's
 * properties, and the metered usage read for an active subscription.
 */
public class SubscriptionRecord {

	public String name;
	public String type;
	public String label;
	public long createdTime;
	public String url;
	public String id;
	public JsonObject properties;
	public long updatedTime;

	/** Whether the item carries its own id, so that its subscription's invoice holds it. */
	public boolean isFolder() {
		return id != null;
	}
}
