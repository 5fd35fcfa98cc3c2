/*
 * When run, collapses the owning panel's content holder.
 */
package com.quarelia.standardviews.content;

class ShowTask implements Runnable {
	final ContentPanel owner;
	
	ShowTask(ContentPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.contentHolder.collapse();
	}
}
