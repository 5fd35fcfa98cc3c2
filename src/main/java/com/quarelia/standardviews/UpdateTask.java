/*
 * Takes a snapshot of the browser core through the resizer, then clears the loading flag and
 * cancels any pending load.
 */
package com.quarelia.standardviews;

class UpdateTask implements Runnable
{
	final ProjectDocument owner;

	UpdateTask(final ProjectDocument owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.resizer.snapshot(owner.browser.getCore(), false, false);
		owner.loading=false;
		owner.cancelPendingLoad();
	}
}
