/*
 * Reports a bin count taken from nextNode's value, and keeps the wrapped BinHolder as owner.
 */
package com.quarelia.datamodel;

final class ForwardingView extends NodeIterator implements BinCountable {
	
	final BinHolder owner;
	
	ForwardingView(BinHolder m) {
		super(m);
		owner = m;
	}
	
	@Override
	public int getCount() {
		return super.nextNode().getValue();
	}

}
