/*
 * An AbstractOption menu item for the results context menu whose three option checks always report
 * on.
 */
package com.quarelia;

class TrueFlagItem extends AbstractOption {
	final ResultsContextMenu owner;

	TrueFlagItem(ResultsContextMenu owner, String caption, ViewContext2 source) {
		super( caption, source );
		this.owner = owner;
	}

	@Override
	protected boolean isFirstOptionOn() {
		return true;
	}

	@Override
	protected boolean isSecondOptionOn() {
		return true;
	}

	@Override
	protected boolean isThirdOptionOn() {
		return true;
	}

}
