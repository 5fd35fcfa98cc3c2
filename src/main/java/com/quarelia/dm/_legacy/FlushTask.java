package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DisposableTask;

class FlushTask extends DisposableTask<CubeQueryModel> {

	final CubeQueryPanel outer;

	FlushTask(CubeQueryPanel outer, Callback4 callback) {
		super(callback);
		this.outer = outer;
	}

	@Override public void dispose() {
		outer.refreshSelections();
		outer.updateView();
		super.dispose();
	}
}
