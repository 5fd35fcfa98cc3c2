/*
 * Welcome action that removes the current context from its state's project registry.
 */
package com.quarelia.pub;

class RemoveAction extends WelcomeAction2 {

	RemoveAction(String string) {
		super(string);
	}
	

	@Override
	protected void apply(AppContext2 context) {
		context.getState().getRegistry().remove(context);
	}
}
