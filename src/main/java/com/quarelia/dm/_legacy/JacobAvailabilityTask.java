/*
 * Result task that reports whether JacobLoader finds the Jacob library available.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask2;

class JacobAvailabilityTask extends ResultTask2<Boolean> {
	@Override
	public Boolean call() {
		return JacobLoader.isJacobAvailable();
	}
}
