/*
 * Adapts a SelectionWorkerPanel to the buffered task by forwarding list conversion, background
 * work and selection start to it.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.WorkMonitor;

class ForwardingWorker extends BufferedWorkTask {

	final SelectionWorkerPanel owner;

	ForwardingWorker(SelectionWorkerPanel dp) {
		this.owner = dp;
	}

	@Override
	public void onSelectionStart() {
		owner.refresh();
	}

	@Override
	public void onSelectionEnd() {
		// The base handling runs first, and then the panel notifies its children and updates its
		// controls.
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
