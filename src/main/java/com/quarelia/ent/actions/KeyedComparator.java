/*
 * Orders Resource objects by their keys, delegating each comparison to the nameComparator of the
 * owning ItemProcessor.
 */
package com.quarelia.ent.actions;

import com.quarelia.util.res.Resource;

import java.util.Comparator;

class KeyedComparator implements Comparator<Resource> {
	
	KeyedComparator(ItemProcessor itemProcessor) {
		this.owner = itemProcessor;
	}

	@Override
	public int compare( Resource r0, Resource r1 ) {
		return owner.nameComparator.compare(r0.getKey(), r1.getKey());
	}
	
	final ItemProcessor owner;

}
