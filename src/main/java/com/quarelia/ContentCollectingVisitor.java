/*
 * Tree visitor that gathers the non-null content of each node it enters into a caller-supplied
 * list.
 */
package com.quarelia;

import java.util.List;

class ContentCollectingVisitor extends TreeVisitor {	
	final List contents;
	final TabNode owner;

	
	ContentCollectingVisitor(TabNode owner, List contents) {
		super();
		this.owner = owner;
		this.contents = contents;
	}


	@Override
	public boolean enterNode(TabNode node) {
		// A node without content adds nothing, but the superclass is still called for it, so
		// traversal can go on into it.
		if (node.content != null) {
			contents.add(node.content);
		}
		
		return super.enterNode(node);		
	}
	
}
