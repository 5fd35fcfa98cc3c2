/*
 * Runnable that, when run, passes its stored table to ProxyConfig.load.
 */
package com.quarelia;

class ForwardingRunnable implements Runnable {

	final DataTable2 table;

	ForwardingRunnable(DataTable2 table) {
		this.table = table;
	}

	public void run() {
		ProxyConfig.load(table);
	}
}
