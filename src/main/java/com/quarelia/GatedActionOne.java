/*
 * MessageAction available only when the inherited check passes and ActionGate is open.
 */
package com.quarelia;

class GatedActionOne extends MessageAction {

	GatedActionOne(String title, String message) {
		super(title, message);
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && ActionGate.isOpen();
	}

}
