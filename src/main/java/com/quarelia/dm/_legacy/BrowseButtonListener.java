/*
 * Hands a press of the browse button on to its SourcePanel's onBrowse.
 */
package com.quarelia.dm._legacy;

class BrowseButtonListener implements java.awt.event.ActionListener {
	final SourcePanel target;

	BrowseButtonListener(SourcePanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		target.onBrowse();
	}
}
