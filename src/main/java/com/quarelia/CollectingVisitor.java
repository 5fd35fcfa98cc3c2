/*
 * Tree visitor that appends each node it enters to a caller-supplied list, in the order the
 * traversal enters them.
 */
package com.quarelia;

import java.util.List;

class CollectingVisitor extends TreeVisitor {	
	final List collected;
	final TabNode owner;

	
	CollectingVisitor(TabNode owner, List collected) {
		super();
		this.owner = owner;
		this.collected = collected;
	}


	@Override
	public boolean enterNode(TabNode node) {
		// The node is added before delegating, so it is recorded whatever the superclass returns.
		collected.add(node);
		return super.enterNode(node);		
	}
	
}
