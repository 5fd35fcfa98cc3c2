package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * The settings of a news search ({@link NewsProvider#instance}): the search request is a {@link CategorySearchQuery}
 * (the category and order that {@link NewsEditor} sets).
 */
public class SmallSizeListener extends AbstractReportQuery<NewsProvider, SmallSizeListener, NewsEditor, CategorySearchQuery> {

	public SmallSizeListener() {
		super();
	}

	public SmallSizeListener(SmallSizeListener copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	@Override
	public CategorySearchQuery createRequest() {
		return new CategorySearchQuery();
	}

	@Override
	public Bean copy() {
		return new SmallSizeListener(this, null);
	}
}
