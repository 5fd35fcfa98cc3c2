/*
 * Reports validity as whether the owning TimedFuture is active, asking it on every call.
 */
package com.quarelia.util;

class ThreadActivityCheck implements Checkable
{
	ThreadActivityCheck(TimedFuture owner)
	{
		this.owner=owner;
	}

	@Override
	public boolean isValid()
	{
		return owner.isActive();
	}

	final TimedFuture owner;
}
