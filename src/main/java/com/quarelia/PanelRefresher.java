/*
 * Refreshes the holder's panel content when run, skipping the refresh once the holder is disposed.
 */
package com.quarelia;

class PanelRefresher implements Runnable
{
	final PanelHolder owner;
	
	PanelRefresher(PanelHolder owner)
	{
		this.owner = owner;
	}
	
	public void run()
	{
		if ( this.owner.isDisposed() ) return;
		this.owner.panel.content.refresh();
	}
}
