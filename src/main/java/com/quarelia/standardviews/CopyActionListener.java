package com.quarelia.standardviews;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.TransferHandler;

/**
 * The copy item of a view's menu: copies the view's selection to the system clipboard through the view's
 * transfer handler (as {@link ClipboardCopyListener} does for the viewport's item).
 */
class CopyActionListener implements ActionListener {

	final StandardViewMenu owner;

	CopyActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.host.getTransferHandler().exportToClipboard(owner.host, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
	}
}
