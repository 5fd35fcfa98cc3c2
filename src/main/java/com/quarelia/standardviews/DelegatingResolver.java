/*
 * Adapts a RadarSpokesView to StyleProvider: each style request for a layer reference is answered
 * by the view's createValueRenderer for that same reference.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.StyleProvider;

class DelegatingResolver implements StyleProvider {
	
	final RadarSpokesView delegate;

	DelegatingResolver(RadarSpokesView delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public CompositeView getStyle(AzaleaLayerRef name) {
		return delegate.createValueRenderer(name);
	}
	
}
