/*
 * Runnable that asks for keyboard focus on the text field given at construction each time run is
 * called.
 */
package com.quarelia.standardviews;

import com.quarelia.IValidatedTextField;

/** Requests the focus for a text field */
class FocusRequester2 implements Runnable {
	final PointEditDialog owner;

	FocusRequester2(PointEditDialog validatedTextFieldOwner,
			IValidatedTextField focusTo) {
		this.owner = validatedTextFieldOwner;
		scheduledFocus = focusTo;
	}

	final IValidatedTextField scheduledFocus;
	@Override
	public void run() {
		this.scheduledFocus.requestFocus();
	}
}
