package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

/**
 * The check list of the quote fields that a historic stock data query fetches (StockDataQueryEditor): a change of
 * the checked fields brings the editor up to date.
 */
@SuppressWarnings("serial")
class YahooFieldsOptionGroup extends CheckableOptionGroup<String> {

	final StockDataQueryEditor owner;

	YahooFieldsOptionGroup(final StockDataQueryEditor owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.updateControls();
	}
}
