/*
 * Welcome action that applies the data context menu to the selected rows with scope ALL and the
 * flag set.
 */
package com.quarelia.pub;

import com.quarelia.Scope;

class ApplyOptionsAction extends WelcomeAction2 {

	ApplyOptionsAction(String string) {
		super(string);
	}

	@Override
	protected void apply(AppContext2 context) {
		DataContextMenu.apply(context, context.getSelection().getRows(), Scope.ALL, true);
	}

}
