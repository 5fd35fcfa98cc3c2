package com.quarelia.dm._legacy;

/** Hands a new output of a block's cache session on to its listener, on the thread of the listener's owner ({@link BlueprintRefreshListener#accept}). */
class RefreshHandler implements Runnable {

	final BlueprintRefreshListener listener;

	final FingerprintRecord model;

	RefreshHandler(BlueprintRefreshListener listener, FingerprintRecord model) {
		this.listener = listener;
		this.model = model;
	}

	@Override
	public void run() {
		listener.onFinished(model);
	}
}
