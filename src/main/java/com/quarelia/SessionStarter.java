/*
 * Runnable that raises the static BrowserPool.disposing flag before calling
 * BrowserPool.disposeAll.
 */
package com.quarelia;

class SessionStarter implements Runnable {

	final BrowserPool pool;

	SessionStarter(BrowserPool pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		BrowserPool.disposing = true;
		BrowserPool.disposeAll();
	}

}
