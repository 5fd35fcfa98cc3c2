package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

/**
 * The selector of the query type of a stock data query editor (current stock data or historic data): a new choice
 * brings the editor up to date, which then shows the rows of that type.
 */
@SuppressWarnings("serial")
class QueryTypeSelector extends BaseSelector {

	final StockDataQueryEditor owner;

	QueryTypeSelector(final StockDataQueryEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.updateControls();
	}
}
