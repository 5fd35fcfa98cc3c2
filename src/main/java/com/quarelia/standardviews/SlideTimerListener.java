package com.quarelia.standardviews;

import com.quarelia.DataSetRef;

import java.util.Collection;

/**
 * A provider of the {@link SelectionSource}s of a data set; {@link StandardViews3#viewList} asks each one in turn.
 */
public interface SlideTimerListener {

	Collection<SelectionSource> getItems(DataSetRef dataSet);
}
