package com.quarelia;

import javax.swing.event.MouseInputAdapter;

class OwnerMouseAdapter extends MouseInputAdapter {

	final LayeredVersionPanel owner;

	OwnerMouseAdapter(LayeredVersionPanel owner) {
		super();

		this.owner = owner;
	}
}
