package com.quarelia.datamodel;

/**
 * Reports the count of the node returned by {@link #nextNode()}.
 */
final class BinCountView extends NodeIterator implements BinCountable {
		
	final BinHolder source;
	
	BinCountView(BinHolder source){
		super(source);
		this.source = source;
	}
	
	@Override
	public int getCount() {
		return super.nextNode().getValue();
	}	
}
