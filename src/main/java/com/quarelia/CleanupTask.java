/*
 * Task wrapper that calls cleanup on the stored panel each time it is run.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class CleanupTask extends BaseTask3 {

	final FieldListSourcePanel target;

	CleanupTask(FieldListSourcePanel panel) {

		target = panel;

	}

	@Override
	public void run() {

		target.cleanup();

	}

}
