package com.quarelia.dm._legacy;

import javax.swing.JComponent;

/** Adds the blocks dragged onto a {@link FileDropHandler}'s component, once the drop is over. */
class NodeImport implements Runnable {

	final FileDropHandler handler;

	final JComponent component;

	final NodeTransferable transfer;

	NodeImport(FileDropHandler handler, JComponent component, NodeTransferable transfer) {
		this.handler = handler;
		this.component = component;
		this.transfer = transfer;
	}

	@Override
	public void run() {
		handler.loadValveArray(component, transfer.blocks, true);
	}
}
