/*
 * Task that passes its status node and the menu's current item to the menu's handler.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class ForwardTask extends BaseTask3 {

	final RecordContextMenu owner;

	ForwardTask(RecordContextMenu menu) {

		owner = menu;

	}

	@Override
	public void run() {

		owner.handler.handle(getStatus(), owner.item);

	}

}
