/*
 * Factory that ignores the requested view id and layout info and returns the settings panel its
 * MapViewPlugin owner creates.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

class DelegatingProvider extends ViewFactory2{

	final MapViewPlugin owner;
	
	DelegatingProvider(final MapViewPlugin owner) {
		super();
		this.owner = owner;
	}
	
	@Override public SessionView createPanel(final String viewId, final int layoutInfo) {
		return this.owner.createSettings();
	}
}
