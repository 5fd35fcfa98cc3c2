/*
 * Runnable that refreshes the host's store, then tells the host's listeners to refresh.
 */
package com.quarelia.dm._legacy;

class RefreshTask4 implements Runnable
{
	RefreshTask4(final WorkspaceHost host)
	{
		this.host = host;
	}
	
	@Override
	public void run()
	{
		host.refreshStore();
		host.listeners.refresh();
	}
	
	final WorkspaceHost host;
}
