package com.quarelia.standardviews;

/**
 * Lays out a {@link ProjectDocument} once its settings are applied, so that the browser and its overlay take the
 * document's size (see {@link ProjectDocument#doLayout()}).
 */
class LayoutTask implements Runnable {

	final ProjectDocument owner;

	LayoutTask(final ProjectDocument owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.resizer == null) {
			return; // disposed meanwhile
		}
		this.owner.revalidate();
		this.owner.repaint();
	}
}
