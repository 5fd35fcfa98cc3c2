package com.quarelia.util;

/**
 * A worker thread that runs the tasks handed to the event thread from it itself, in order, through its
 * {@link ResultSink} (see {@link TaskDispatcher}).
 */
public interface Executable {

	/** The sink that runs the tasks dispatched on this thread. */
	ResultSink events();
}
