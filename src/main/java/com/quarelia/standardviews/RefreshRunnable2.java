package com.quarelia.standardviews;

class RefreshRunnable2 implements Runnable {

	final Refresher target;

	RefreshRunnable2(Refresher target)
	{
		this.target = target;
	}

	@Override
	public void run() {
		target.refresh();
	}

}
