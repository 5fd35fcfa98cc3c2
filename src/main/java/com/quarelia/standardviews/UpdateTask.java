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
		owner.loadingOverlay.show(owner.browser.getUrl(), false, false);
		owner.loading=false;
		owner.cancelPendingLoad();
	}
}
