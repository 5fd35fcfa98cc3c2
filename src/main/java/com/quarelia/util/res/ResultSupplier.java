package com.quarelia.util.res;

import com.google.common.base.Supplier;
import com.quarelia.util.StopWatch;

/** The flag that ResourceFileUtils memoizes: set when diagnostics are silent, so the platform is not logged. */
class ResultSupplier implements Supplier<Boolean> {

	@Override
	public Boolean get() {
		return Boolean.valueOf(StopWatch.isSilent());
	}
}
