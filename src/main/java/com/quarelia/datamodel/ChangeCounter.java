/*
 * Counts changes between consecutive appended strings: a value different from the previous one
 * adds one, so "a","a","b","a" gives 3.
 */
package com.quarelia.datamodel;

import java.io.IOException;

class ChangeCounter implements Accumulator2 {

	private String lastValue = null;
	private long changeCount = 0;

	@Override
	public boolean tryAppend(final String v) throws IOException {
		if (!v.equals(lastValue)) {
			changeCount++;
			lastValue = v;
		}
		return true;
	}

	@Override
	public void finish() throws IOException {
	}

	long getChangeCount() {
		return changeCount;
	}

}
