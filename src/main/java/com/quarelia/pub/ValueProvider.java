/*
 * A profiled task that reads the watchdog's first line each time it computes, and marks its result
 * as not cacheable.
 */
package com.quarelia.pub;

import com.quarelia.util.ProfiledTask;

class ValueProvider extends ProfiledTask<String> {
	final Watchdog outer;

	ValueProvider(final Watchdog watchdog, final String owner) {
		super(owner);
		this.outer = watchdog;
	}

	@Override
	protected String compute() {
		return this.outer.readFirstLine();
	}

	@Override
	protected boolean isCacheable() {
		return false;
	}

	@Override
	public boolean isTrusted() {
		return true;
	}
}
