/*
 * Item listener that calls refresh on the owning panel for every item state change, without
 * looking at the event's details.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangedForwarder implements ItemListener {
	
	final MongoDbSourcePanel owner;
	
	ItemChangedForwarder(MongoDbSourcePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent evt) {
		owner.refresh();
	}
	
}
