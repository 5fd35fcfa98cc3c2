/*
 * A FeedOperation whose template is the OperationNode passed in as its owner, so getTemplate
 * returns that node.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

class OwnedOperation extends FeedOperation {

	final OperationNode owner;

	OwnedOperation(OperationNode owner, Callback4 callback, EditorFactory sourceData, SortedValueSource sortedValueSource, boolean remote) {
		super(callback, sourceData, sortedValueSource, remote);
		this.owner = owner;
	}

	@Override protected ElementType2<ValueOperation> getTemplate() {
		return owner;
	}
}
