package com.quarelia;

public interface PanelSource {

    public PanelDescriptor getPrimaryView();

	public ValueOwner getSecondaryView();
	
}
