/*
 * A mouse input adapter that adds no handlers and stores either an OwnerPanel or a
 * LayeredVersionPanel; whichever constructor runs leaves the other field null.
 */
package com.quarelia;

import javax.swing.event.MouseInputAdapter;

class OwnerMouseAdapter extends MouseInputAdapter {

	final OwnerPanel owner;

	final LayeredVersionPanel versionPanel;

	OwnerMouseAdapter(OwnerPanel owner) {
		this.owner = owner;
		this.versionPanel = null;
	}

	OwnerMouseAdapter(LayeredVersionPanel owner) {
		super();

		this.owner = null;
		this.versionPanel = owner;
	}

}
