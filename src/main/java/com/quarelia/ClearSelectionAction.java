/*
 * Clears the selected value of the owner panel's format button whenever the action fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.res.Resource;

class ClearSelectionAction implements ActionListener
{
	final TextProcessingPanel owner;

	ClearSelectionAction(final TextProcessingPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast fixes, at compile time, which setSelectedValue overload receives the null.
		this.owner.formatButton.setSelectedValue((Resource) null);
	}
}
