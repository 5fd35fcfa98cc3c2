package com.quarelia.standardviews;

/**
 * Snapshots a {@link ProjectDocument}'s page once the configured delay has passed, as the document does at once
 * when there is no delay.
 */
class DelayedSnapshot implements Runnable {

	final ProjectDocument owner;

	DelayedSnapshot(final ProjectDocument owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.resizer == null) {
			return; // disposed meanwhile
		}
		this.owner.resizer.snapshot(this.owner.documentHost.getCore(), false, false);
	}
}
