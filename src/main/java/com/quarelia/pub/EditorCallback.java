/*
 * Two no-argument hooks, one for confirming and one for cancelling.
 */
package com.quarelia.pub;

public interface EditorCallback {
	void onConfirm();

	void onCancel();
}
