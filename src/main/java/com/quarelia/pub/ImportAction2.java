/*
 * Welcome action that applies the data context menu to the context's selected rows.
 */
package com.quarelia.pub;

class ImportAction2 extends WelcomeAction2 {

	ImportAction2(String string) {
		super(string);
	}
	

	@Override
	protected void apply(AppContext2 context) {
		DataContextMenu.apply(context, context.getSelection().getRows());
	}
}
