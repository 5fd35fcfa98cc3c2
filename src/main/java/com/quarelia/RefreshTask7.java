package com.quarelia;

import com.quarelia.util.BaseTask3;

class RefreshTask7 extends BaseTask3 {

	final FeedBuilder owner;
	final DataTable target;
	final DataTable2 source;

	RefreshTask7(FeedBuilder owner, DataTable data, DataTable2 context) {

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
