/*
 * The news search editor: under the common search controls it adds one selector for the news
 * category and one for the sort order. setAction shows a request's category and sort type in them,
 * and readValue writes the selected ones back into the request that the common panel reads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.SelectorUtil;
import com.quarelia.util.ContextException;

/**
 * The editor of a news search ({@link NewsProvider}): the common search settings, and the category and order of the
 * news asked for ({@link CategorySearchQuery}).
 */
public class NewsEditor extends SearchQueryPanel<NewsProvider, SmallSizeListener, NewsEditor, CategorySearchQuery> {

	/**
	 * Set only by addExtraControls, so setAction and readValue rely on that having run first.
	 */
	private BaseSelector categorySelector;
	private BaseSelector sortSelector;

	public NewsEditor(final Callback4 callback, boolean licenseGiven) {
		super(callback, licenseGiven);
	}

	@Override
	public NewsProvider getAction() {
		return NewsProvider.instance;
	}

	@Override
	protected void addExtraControls() {
		categorySelector = createSelector(SearchCategory.values());
		addRow(null, wrapSelector(categorySelector));
		sortSelector = createSelector(SearchSortType.values());
		addRow(null, wrapSelector(sortSelector));
	}

	@Override
	public void setAction(SmallSizeListener requestObj) {
		super.setAction(requestObj);
		SelectorUtil.select(categorySelector, requestObj.request.categoryType, false);
		SelectorUtil.select(sortSelector, requestObj.request.sortType, false);
	}

	@Override
	public SmallSizeListener readValue() throws ContextException {
		final SmallSizeListener requestObj = super.readValue();
		// The selectors were filled from SearchCategory.values() and SearchSortType.values(), so
		// these casts match what they hold.
		requestObj.request.categoryType = (SearchCategory) categorySelector.getSelectedValue();
		requestObj.request.sortType = (SearchSortType) sortSelector.getSelectedValue();
		return requestObj;
	}
}
