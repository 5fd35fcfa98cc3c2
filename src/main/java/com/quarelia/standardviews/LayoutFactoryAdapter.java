/*
 * Delegates style lookups to a PieSeries: for each layer reference, returns the composite view
 * that the series creates as a slice for that reference.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.StyleProvider;

class LayoutFactoryAdapter implements StyleProvider {
    LayoutFactoryAdapter(final PieSeries series) {
	this.series = series;
    }
    
    @Override
    public CompositeView getStyle(final AzaleaLayerRef ref) {
	return this.series.createSlice(ref);
    }
    
    final PieSeries series;
}
