/*
 * Task that pushes the context state's force value to the setter, read at run time rather than at
 * construction.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class ListTask extends BaseTask3 {

	final BooleanSetter listener;

	final ContextState owner;

	ListTask(ContextState state, BooleanSetter setter) {

		owner = state;
		listener = setter;

	}

	@Override
	public void run() {

		listener.set(owner.force);

	}

}
