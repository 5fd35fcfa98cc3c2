/*
 * Task that replaces the table's contents from the source in default mode, then refreshes all of
 * its view state so the display reflects the new data.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class RefreshTask7 extends BaseTask3 {

	final FeedValuesAction owner;
	final DataTable target;
	final DataTable2 source;

	RefreshTask7(FeedValuesAction owner, DataTable data, DataTable2 context) {

		this.owner = owner;
		target = data;
		source = context;

	}

	@Override
	public void run() {

		target.replaceFrom(source, ReplaceMode.DEFAULT, false);
		target.getViewState().refreshAll();

	}

}
