package com.quarelia;

import java.util.List;

import com.quarelia.util.WorkMonitor;

class ForwardingWorker extends BufferedWorkTask {

	final WorkDelegate owner;

	ForwardingWorker(WorkDelegate dp) {
		this.owner = dp;
	}

	@Override
	public void onSelectionStart() {
		owner.startSelection();
	}

	@Override
	public void onSelectionEnd() {
		super.onSelectionEnd();
		owner.notifyChildren();
		owner.updateControls();
	}

	@Override
	public List toList(Object filteredValues) {
		return owner.toList(filteredValues);
	}

	@Override
	protected Object runWork(WorkMonitor fdb, Object value) throws Exception {
		return owner.doWork(fdb, value);
	}

}
