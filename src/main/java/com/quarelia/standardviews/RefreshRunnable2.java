/*
 * Runnable that refreshes the held HtmlDetailsView each time it runs.
 */
package com.quarelia.standardviews;

class RefreshRunnable2 implements Runnable {

	final HtmlDetailsView target;

	RefreshRunnable2(HtmlDetailsView target)
	{
		this.target = target;
	}

	@Override
	public void run() {
		target.refresh();
	}

}
