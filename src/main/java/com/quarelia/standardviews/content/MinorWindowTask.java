package com.quarelia.standardviews.content;

/** Shows the content panel in its own window once the change that made it read-only is handled. */
class MinorWindowTask implements Runnable {
	final ContentPanel owner;
	
	MinorWindowTask(ContentPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.showMinorWindow();
	}
}
