package com.quarelia.standardviews.common;

public interface IndexedFlag  {
	
	//The index of the attribute with which this flag is associated.
	public int getIndex();
	
	//Whether this flag is visible.
	public boolean isVisible();
}
