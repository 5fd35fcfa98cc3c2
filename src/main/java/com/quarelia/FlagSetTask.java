/*
 * Task that forwards the boolean fixed at construction to the handler's applyChanges when run.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class FlagSetTask extends BaseTask3 {

	final ItemTransferHandler target;
	final boolean flag;

	FlagSetTask(ItemTransferHandler handler, boolean change) {

		target = handler;
		flag = change;

	}

	@Override
	public void run() {

		target.applyChanges(flag);

	}
}
