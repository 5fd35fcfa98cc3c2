/*
 * Adapts a SelectionWorkerPanel to the result worker lifecycle: selection start refreshes it, and
 * selection end notifies its children before running its after-selection step. Post-processing and
 * computation are handed straight to it.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.TaskNode;

class DelegatingWorker extends AbstractResultWorker {

	final SelectionWorkerPanel target;
	
	DelegatingWorker(SelectionWorkerPanel model) {
		this.target = model;
	}
	
	@Override
	public void onSelectionStart() {
		target.refresh();
	}
	
	@Override
	public void onSelectionEnd() {
		target.notifyChildren();
		target.afterSelection();
	}

	@Override
	public List postProcess(Object itemList) {
		return target.toList(itemList);
	}

	@Override
	protected Object compute(TaskNode task, Object input) throws Exception {
		return target.doWork(task, input);
	}

}
