/*
 * Tree visitor that adds each active leaf to a caller-supplied list and asks to stop as soon as
 * that list holds anything.
 */
package com.quarelia;

import java.util.List;

class ActiveCollectingVisitor extends TreeVisitor {	
	final List active;
	final TabNode owner;
	
	ActiveCollectingVisitor(TabNode owner, List active) {
		super();
		this.owner = owner;
		this.active = active;
	}

	
	@Override
	public boolean visitLeaf(TabNode leaf) {
		if (leaf.active) {
			active.add(leaf);			
		}
		return super.visitLeaf(leaf);		
	}
	
	@Override
	public boolean shouldContinue() {
		// Returns false once the list is non-empty, which is already the case if the caller passed
		// in a list with entries.
		return active.isEmpty();		// Collect one is enough
	}
	
}
