package com.quarelia;

import java.awt.event.MouseAdapter;

class OwnerMouseAdapter extends MouseAdapter {

	final OwnerPanel owner;

	OwnerMouseAdapter(OwnerPanel owner) {
		this.owner = owner;
	}

}
