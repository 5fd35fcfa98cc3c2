/*
 * Runnable that moves keyboard focus to the owning colour picker panel's copy button.
 */
package com.quarelia;

class RequestFocusTask implements Runnable {
    final ColourPickerPanel owner;
    RequestFocusTask(ColourPickerPanel owner) {
        this.owner = owner;
    }
    @Override
	public void run() {
        this.owner.copyButton.requestFocus();
    }
}
