package com.quarelia.pub;

import com.quarelia.Marker4;

/** Thing that can report the current Panel */
public interface AppPanelProvider extends WindowHost, Marker4 {

	public DescriptorSource getPanel();
	
}
