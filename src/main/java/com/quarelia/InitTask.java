/*
 * Task that runs Initializer.initialize when executed.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class InitTask extends BaseTask3 {

	@Override
	public void run() {

		Initializer.initialize();

	}

}
