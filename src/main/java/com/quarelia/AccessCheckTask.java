/*
 * Task that checks whether the stored option may be edited and, when AbstractEditor.canEdit
 * returns false, stops the caller by throwing WrappedException.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.WrappedException;

class AccessCheckTask extends BaseTask3 {

	final ContextState owner;
	final ActionOption target;

	AccessCheckTask(ContextState state, ActionOption option) {

		owner = state;
		target = option;

	}

	@Override
	public void run() {

		if (!AbstractEditor.canEdit(target)) {

			throw new WrappedException();

		}

	}

}
