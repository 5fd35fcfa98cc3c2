package com.quarelia.dm._legacy;

class ReloadTask implements Runnable {

	ReloadTask(Loader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Loader loader = this.owner;
		if (loader.isDone()) {
			return;
		}
		loader.reload(null);
	}

	final Loader owner;

}
