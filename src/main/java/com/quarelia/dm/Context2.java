package com.quarelia.dm;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The counts of a stream of triples that a {@link ContextListener} follows: how many times the stream was started
 * and how many triples it handed on; each change is shown by {@link #update()}.
 */
abstract class Context2 {

	/** How many times the stream was started. */
	final AtomicInteger distribution = new AtomicInteger();

	/** How many triples the stream handed on. */
	final AtomicInteger count = new AtomicInteger();

	/** Shows the counts as they stand now. */
	abstract void update();
}
