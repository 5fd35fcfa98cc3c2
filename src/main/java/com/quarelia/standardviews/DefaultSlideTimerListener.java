package com.quarelia.standardviews;

import com.quarelia.DataSetRef;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The standard provider in {@link StandardViews3#viewList}: the selection sources of the data set itself and of
 * each of its views that has preferences.
 */
class DefaultSlideTimerListener implements SlideTimerListener {

	@Override
	public Collection<SelectionSource> getItems(DataSetRef dataSet) {
		ArrayList<SelectionSource> list = new ArrayList<SelectionSource>();
		StandardViews3.collectFromViews(dataSet, list);
		return list;
	}
}
