/*
 * A FilterOperation that hands its arguments to the superclass but always reports itself disabled.
 */
package com.quarelia;

class DisabledTokenItem extends FilterOperation {
	DisabledTokenItem(AbstractToken dr, String text, boolean isUpload, Object nnn) {
		super(dr, text, isUpload, nnn);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
