/*
 * A StopWatch whose shouldEchoToStderr always returns true.
 */
package com.quarelia;

class TrueCheck extends com.quarelia.util.StopWatch {
	TrueCheck(String name) {
		super(name);
	}

	@Override
	protected boolean shouldEchoToStderr() {
		return true;
	}
}
