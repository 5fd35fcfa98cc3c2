/*
 * When run, passes the owner's current link URL back through setLinkUrl, unchanged.
 */
package com.quarelia;

class ViewRefresher implements Runnable {
	
	final UrlEntryPanel owner;
	
	ViewRefresher(final UrlEntryPanel owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.setLinkUrl(owner.linkUrl); // force refresh
	}
	
}
