package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Another row limit was chosen: the panel shows its state again (as {@link ItemChangedForwarder} does for the skip field).
 */
class LimitItemListener implements ItemListener {

	final MongoDbSourcePanel owner;

	LimitItemListener(MongoDbSourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		owner.refresh();
	}
}
