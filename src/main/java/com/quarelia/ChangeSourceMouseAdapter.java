/*
 * Keeps a ChangeSource but overrides no handler, so every mouse event gets the adapter's empty
 * default.
 */
package com.quarelia;

import javax.swing.event.MouseInputAdapter;

class ChangeSourceMouseAdapter extends MouseInputAdapter {

	final ChangeSource o;
	
	ChangeSourceMouseAdapter(ChangeSource o) {
		this.o = o;
	}
}
