/*
 * Iterates a BinHolder's records as IntEntry values, with next delegating to the inherited
 * nextNode.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

public class RecordIterator extends NodeIterator implements Iterator<IntEntry> {

    final BinHolder source;
    
	public RecordIterator(final BinHolder source) {
		
	    super(source);    
		
        this.source=source;
	}


	@Override
	public IntEntry next() {
		
	    return nextNode();
	}

	
	
}
