/*
 * Counts stream events into a shared Context2: start increments distribution, each triple
 * increments count, and both then call update.
 */
package com.quarelia.dm;

import com.quarelia.Triple;
import com.quarelia.TripleHandler;

class ContextListener implements TripleHandler {

	final Context2 context;

	ContextListener(Context2 context) {
		this.context = context;
	}

	@Override
	public void start() {
		context.distribution.incrementAndGet();
		context.update();
	}

	@Override
	public void handle(final Triple triple) {
		context.count.incrementAndGet();
		context.update();
	}

}
