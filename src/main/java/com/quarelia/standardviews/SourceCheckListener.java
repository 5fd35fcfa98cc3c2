/*
 * Handles action events for the owning menu; only events from its toggle item are acted on,
 * passing the host and its model's selected rows to RowSource.apply.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceCheckListener implements ActionListener {

	final StandardViewMenu owner;

	SourceCheckListener(final StandardViewMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		if (event.getSource() == this.owner.toggleItem) {
			RowSource.apply(this.owner.host, this.owner.host.model.getSelectedRows());
		}
	}

}
