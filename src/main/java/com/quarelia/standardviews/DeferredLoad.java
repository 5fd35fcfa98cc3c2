package com.quarelia.standardviews;

/**
 * Takes the delayed snapshot of a {@link ProjectDocument}'s page once the configured delay has passed: shows the
 * overlay and snapshots the page, as the document does at once when there is no delay.
 */
class DeferredLoad implements Runnable {

	final ProjectDocument owner;

	final boolean disposable;

	final boolean repeat;

	DeferredLoad(final ProjectDocument owner, final boolean disposable, final boolean repeat) {
		this.owner = owner;
		this.disposable = disposable;
		this.repeat = repeat;
	}

	@Override
	public void run() {
		if (this.owner.resizer == null) {
			return; // disposed meanwhile
		}
		this.owner.showOverlay();
		this.owner.resizer.snapshot(this.owner.documentHost.getCore(), this.disposable, this.repeat);
	}
}
