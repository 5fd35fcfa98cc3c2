/*
 * Applies SelectionMode.SELECTED to the current item of the context's workspace.
 */
package com.quarelia.pub;

import com.quarelia.SelectionMode;

class SelectAction extends WelcomeAction2 {
	
	SelectAction(String name) {
		super(name);
	}
	
	@Override
	protected void apply(AppContext2 guard) {
		Value.applySelection(guard, guard.getWorkspace().getCurrent(), SelectionMode.SELECTED, true);
	}
}
