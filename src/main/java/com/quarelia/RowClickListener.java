/*
 * On each mouse click, looks up the row-selection filter under its view key and passes it, with
 * the flag set to true, to the registry's applyFilter.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowClickListener extends MouseAdapter {

	final LevelListPanel owner;

	final ProjectRegistry listener;

	RowClickListener(LevelListPanel owner, ProjectRegistry listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		Filter3 model = NodeLookup.lookup( ViewKeys.ROW_SELECTION );
		listener.applyFilter( model, true );
	}
}
