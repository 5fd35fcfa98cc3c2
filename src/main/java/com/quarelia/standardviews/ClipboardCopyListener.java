/*
 * Copies the host view's component to the system clipboard as a copy action, using the transfer
 * handler that component already carries.
 */
package com.quarelia.standardviews;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.TransferHandler;

class ClipboardCopyListener implements ActionListener {
	
	final ViewportHost owner;

	ClipboardCopyListener(ViewportHost owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.view.component.getTransferHandler().exportToClipboard(owner.view.component, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
	}
}
