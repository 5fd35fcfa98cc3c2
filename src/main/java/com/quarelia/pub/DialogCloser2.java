/*
 * Runnable that hides and then disposes the given Dialog; run never reads the stored AppContext2.
 */
package com.quarelia.pub;

import java.awt.Dialog;

class DialogCloser2 implements Runnable {

	DialogCloser2(AppContext2 appContext2, Dialog dialog1) {
		super();
		host = appContext2;
		dialog = dialog1;
	}

	@Override
	public void run() {
		dialog.setVisible(false);
		dialog.dispose();
	}

	final AppContext2 host;
	final Dialog dialog;

}
