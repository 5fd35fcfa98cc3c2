/*
 * Runnable that asks for keyboard focus on the flow panel of the target's owner.
 */
package com.quarelia.dm._legacy;

class FocusRequestTask implements Runnable {
	
	final FolderTreePanel target;
	
	FocusRequestTask(final FolderTreePanel target) {
		this.target = target;
	}
	
	@Override
	public void run() {
		target.owner.getFlowPanel().requestFocus();
	}
}
