package com.quarelia.util;

/**
 * Guard whose locking does nothing and which refuses any stack trace
 * enrichment by throwing.
 */
class ErrorRethrowHandler
extends ThreadGuard
{
	@Override
	public void lock()
	{
		// no op
	}

	@Override
	public void unlock()
	{
		// no op
	}

	@Override
	public void enrichStackTrace(Throwable t, boolean top) 
	{
		throw new IllegalStateException();
	}
}
