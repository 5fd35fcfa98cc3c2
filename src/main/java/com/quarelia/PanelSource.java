package com.quarelia;

public interface PanelSource {

    public PanelDescriptor getPrimaryView();

	public ValueOwner getSecondaryView();

	/** This source as it stands in the owner's scope; a source that keeps no values per owner stands the same (see {@link Entity#withOwner(Owner)}). */
	public default PanelSource withOwner(Owner owner) {
		return this;
	}
	
}
