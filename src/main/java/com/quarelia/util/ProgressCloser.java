/*
 * Runnable that disposes a NestedProgress and then a ProgressDialog, skipping whichever is null.
 */
package com.quarelia.util;

import com.quarelia.ProgressDialog;

class ProgressCloser implements Runnable {
	final NestedProgress progress;
	final ProgressDialog disposable;

	ProgressCloser(NestedProgress progress, ProgressDialog dialog) {
		super();
		this.progress = progress;
		this.disposable = dialog;
	}

	@Override
	public void run() {
		if (progress != null) {
			progress.dispose();
		}
		if (disposable != null) {
			disposable.dispose();
		}
	}
}
