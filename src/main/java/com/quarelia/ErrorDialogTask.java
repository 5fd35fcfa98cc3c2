/*
 * Runnable that shows an error dialog for a component and then clears the shared bug-reported flag
 * under the dialogs' lock.
 */
package com.quarelia;

import java.awt.Component;

class ErrorDialogTask
    implements Runnable {

    final Component component;
	final String title;
	final String message;
	final Throwable error;

    ErrorDialogTask(Component component, String title, String message, Throwable error) {

        this.component = component;
		this.title = title;
		this.message = message;
		this.error = error;
    }

    @Override
    public void run() {
        ErrorDialogs.showError(component, title, message, error);
        // The flag is reset only after showError returns, and under the same lock other code uses,
        // so the reset is not interleaved with other access to it.
        synchronized (MessageDialogs.lock) {
            MessageDialogs.bugReported = false;
        }
    }
}
