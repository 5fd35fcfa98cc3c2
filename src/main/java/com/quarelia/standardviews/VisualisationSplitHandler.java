package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.StyleProvider;

/** Gives each cell of the visualisation's split level its label painter. */
class VisualisationSplitHandler implements StyleProvider {

	final VisualisationView delegate;

	VisualisationSplitHandler(VisualisationView delegate) {
		this.delegate = delegate;
	}

	@Override
	public CompositeView getStyle(AzaleaLayerRef name) {
		return delegate.createLabelPainter(name);
	}

}
