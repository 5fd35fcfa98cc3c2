/*
 * Wraps a call that stops a ProductWindow's controller as a Runnable task.
 */
package com.quarelia.dm._legacy;

class StopTask implements Runnable
{
	final ProductWindow host;

	StopTask(ProductWindow host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
    host.controller.stop();
	}
}
