/*
 * Welcome action that opens the project registry for the context, enabling the registry first when
 * it is already active.
 */
package com.quarelia.pub;

import com.quarelia.ProjectRegistry;

class ApplyAction extends WelcomeAction2 {

	ApplyAction(String string) {
		super(string);
	}
	

	@Override
	protected void apply(AppContext2 context) {
		String[] strings = getStrings();
		ProjectRegistry reg = context.getState().getRegistry();
		// An active registry is enabled first; if getStrings() then returned null, the open step
		// is skipped.
		if(reg.isActive()) {
			reg.enable(context);
			if (strings == null) return;
		}
		reg.open(context);
	}
}
