/*
 * Runnable that calls initialize on the given filter panel when run.
 */
package com.quarelia;

class CallbackRunner implements Runnable
{
	final AbstractFilterPanel target;
	
	CallbackRunner(final AbstractFilterPanel target)
	{
		this.target=target;
	}
	
	@Override
	public void run()
	{
		target.initialize();
	}

}
