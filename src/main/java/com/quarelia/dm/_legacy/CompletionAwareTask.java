/*
 * Selection list of StockDataField items whose refresh hook calls the owning
 * StockDataQueryEditor's updateControls. It replaces the inherited onRefresh entirely.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CountMode;
import com.quarelia.SelectionList;

class CompletionAwareTask extends SelectionList<StockDataField> {
	
	final StockDataQueryEditor owner;

	CompletionAwareTask(final StockDataQueryEditor owner,
			final CountMode countMode, final String nothingSelected) {
		
		super(countMode, nothingSelected);
		this.owner = owner;
		
	}

	@Override
	public void onRefresh() {
		owner.updateControls();
	}
}
