/*
 * Welcome action that opens the item list for the context's state and selection.
 */
package com.quarelia.pub;

class OpenAction3 extends WelcomeAction2 {

	OpenAction3(String string) {
		super(string);
	}
	
	@Override
	protected void apply(AppContext2 context) {
		ItemListPanel.open(context.getState(), context.getSelection());
	}

}
