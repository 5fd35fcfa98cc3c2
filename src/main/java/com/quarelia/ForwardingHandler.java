/*
 * Wraps a listener and a message as a BeanTask, so running the task passes that message and the
 * accessor to the listener.
 */
package com.quarelia;

import com.quarelia.util.StatusException;

class ForwardingHandler extends BeanTask {
	
	final Listener3 handler;
	final MessageWrapper source;
	
	ForwardingHandler(final Listener3 handler, final MessageWrapper source) {
		this.handler = handler;
		this.source = source;
	}
	
	@Override
	public void execute(final BeanAccessor metadata) throws TaskException, StatusException {
		handler.process(source, metadata);
	}
	
}
