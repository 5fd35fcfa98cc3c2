/*
 * Runnable that calls refresh on its refresher each time it runs.
 */
package com.quarelia.dm._legacy;

class DelegatingRunnable implements Runnable {
	final Refresher target;
	
	DelegatingRunnable(final Refresher tableView2) {
		super();
		this.target = tableView2;
	}
	
	@Override
	public void run() {
		this.target.refresh();
	}
}
