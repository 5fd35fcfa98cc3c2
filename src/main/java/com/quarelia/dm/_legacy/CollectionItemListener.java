package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Another collection was chosen: the panel shows its number of documents and its state again.
 */
class CollectionItemListener implements ItemListener {

	final MongoDbSourcePanel owner;

	CollectionItemListener(MongoDbSourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED && evt.getItem() instanceof Collection2) {
			owner.countLabel.setText(String.valueOf(((Collection2) evt.getItem()).count));
		}
		owner.refresh();
	}
}
