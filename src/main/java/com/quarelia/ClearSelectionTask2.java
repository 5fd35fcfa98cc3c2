/*
 * Task that clears the panel editor's value by setting it to null when run.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class ClearSelectionTask2 extends BaseTask3 {

	final ItemPanel3 owner;

	ClearSelectionTask2(ItemPanel3 panel) {

		owner = panel;

	}

	@Override
	public void run() {

		owner.editor
				.setValue((ActionOption) null);

	}

}
