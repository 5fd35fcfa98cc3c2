/*
 * Welcome action that resets the project registry found for the context's project.
 */
package com.quarelia.pub;

import com.quarelia.ProjectRegistry;

class ResetAction extends WelcomeAction2 {

	ResetAction(String string) {
		super(string);
	}
	

	@Override
	protected void apply(AppContext2 context) {
		ProjectRegistry.forContext(context.getProject()).reset();
	}
}
